/*
 * Shows the salon hours text with a visible newsletter button, and also holds static helpers that
 * send the user to a module screen. The newsletter path runs from a dialog that checks the typed
 * email, to the NewsLetter task that posts it off the main thread, to an alert built from the JSON
 * "msg" field. dyService fills the shared static lists from a module list, then either opens the
 * single entry directly or asks the user to pick one. Every path reads the static ctx, so an Hours
 * activity must have run onCreate first.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.ModuleModel;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.spaontheavenue.gallery.Gallery;
import com.fenvarix.spaontheavenue.modules.Menu;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hours extends BaseActivity implements View.OnClickListener {
	TextView tvcontent;
	/**
	 * Set in onCreate and read by the dialog, the task and the static helpers, so it always refers
	 * to the most recently created Hours activity.
	 */
	static Context ctx;
	Button mNewsLetter;
	/**
	 * Parallel to dynListvalues: the name at index i belongs to the module id at index i;
	 * dyService clears and refills both together so the indexes stay aligned.
	 */
	static List<String> dynListItems = new ArrayList<String>();
	static List<Integer> dynListvalues = new ArrayList<Integer>();
	/**
	 * Chooses the target screen in dyService; only "Service", "Gallery", "Events", "Staff" and
	 * "Specials" open anything, and any other value leaves a pick with no effect.
	 */
	static String moduleType = "";
	static CharSequence[] dynCharSequenceItems;

    @Override
    protected String getActivityTitle(){
        return "Hours";
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		// Must be set before newsletterDialog or dyService run, since both show UI through ctx.
		ctx = Hours.this;
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setTitle(getActivityTitle());
		}
		
		mNewsLetter = findViewById(R.id.newsletter);
		mNewsLetter.setVisibility(View.VISIBLE);
		tvcontent = findViewById(R.id.content);
		tvcontent.setText(Globals.getSalonHours(Hours.this));
	}

	private void newsletterDialog(){
		new CustomDialog(ctx)
		.title("Email Address")
		.message("Please enter your email address\n*By entering your email address, your email address is secure with us, and will not be shared to any third party")
		.input("Please enter email address")
		.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
			@Override
			public void positiveButtonClick(CustomDialog customdialog) {

				String mEmail = customdialog.getInputFieldText().trim();
				// The input is trimmed first, so a spaces-only entry counts as empty; only an
				// address that passes emailValidate starts the task, anything else just shows a
				// toast and sends nothing.
				if (mEmail.length() > 0 && Globals.emailValidate(mEmail)) {
					new NewsLetter(mEmail).execute();
				} else {
					Toast.makeText(ctx, "Please enter valid email address.", Toast.LENGTH_SHORT).show();
				}

			}
		}).negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
			@Override
			public void negativeButtonClick(CustomDialog customdialog) {

			}
		}).show();
	}
	
	/**
	 * Shows a progress dialog, posts the email in the background, then dismisses the dialog and
	 * reports the server's answer; as an AsyncTask, each instance can be executed once.
	 */
	class NewsLetter extends AsyncTask<Void, Integer, String>{
		String mEmail = "";
		ProgressDialog pd;

		public NewsLetter(String pEmail){
			mEmail = pEmail;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Hours.this);
			pd.setMessage("Loading..");
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread; the raw response string becomes the result argument of
			// onPostExecute.
			return ServerMethod.postNewsLetter(ctx, Globals.SALON_NEWSLETTER, mEmail);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing so the progress dialog closes on the success and error
			// paths alike.
			pd.dismiss();
			try {
				JSONObject jObj = new JSONObject(result);
				// Only a "msg" value of 1 counts as success; a body that is not JSON or lacks
				// "msg" throws JSONException and shows the same error alert as any other value.
				if (jObj.getInt("msg") == 1) {
					Utils.showIosAlert((Activity)ctx, "Success", "Your email address successfully added for Newsletter");
				} else {
					Utils.showIosAlert((Activity)ctx, "Error", "Error occured. Please try again later");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity)ctx, "Error", "Error occured. Please try again later");
			}
		}
	}

	/**
	 * Opens Gallery with the name, a fromgal flag and the module id when a connection is
	 * available, otherwise alerts; c is cast to Activity for the alert.
	 */
	static void gallery(String s, Context c, int mod_id){
		if(Globals.haveInternet(c)){
			Intent intent = new Intent(c, Gallery.class);
			intent.putExtra("galName", s);
			intent.putExtra("fromgal", true);
			intent.putExtra("module_id", mod_id);
			c.startActivity(intent);
		}else{
			Utils.showIosAlert((Activity)c, "", "Please check your internet connection.");
		}
	}

	/**
	 * Opens Staff2List titled "Staff" with the module id and a fromTeamMenu flag when online,
	 * otherwise alerts through c cast to Activity.
	 */
	static void staff(Context c, int mod_id, int slc_id){
		if (Globals.haveInternet(c)) {
			Intent intent = new Intent(c, Staff2List.class);
			intent.putExtra("title", "Staff");
			intent.putExtra("slc_id", "");
			intent.putExtra("module_id", mod_id);
			intent.putExtra("fromTeamMenu", true);
			c.startActivity(intent);
		} else {
			Utils.showIosAlert((Activity)c, "", "Please check your internet connection.");
		}
	}

	/**
	 * Example: typ "Service" with one module named "Facials", id 7, opens Menu with title
	 * "Facials" and module_id 7 directly; with two modules a chooser lists both names and tapping
	 * the second uses index 1 in both lists; an empty list shows an alert titled typ saying "Not
	 * found".
	 */
	public static void dyService(String typ, List<ModuleModel> mmlist){
		moduleType = typ;
		Globals.fromApptorMenu = true;
		dynListItems.clear();
		dynListvalues.clear();
		// Reset so entries from an earlier call cannot appear in this chooser.
		dynCharSequenceItems = null;
		for (int i = 0; i < mmlist.size(); i++) {
			String mod_name = mmlist.get(i).getModule_name();
			int mod_id = mmlist.get(i).getModule_id();
			dynListItems.add(mod_name);
			dynListvalues.add(mod_id);
		}
		if(dynListItems.size() > 0){
			// AlertDialog.Builder.setItems needs a CharSequence array, so the names are copied
			// into one.
			dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", "" + dynCharSequenceItems.length);
			if(dynCharSequenceItems.length > 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("Choose an option to continue");
				builder.setItems(dynCharSequenceItems, new DialogInterface.OnClickListener() {
					// which is the tapped row's position, which is also the index into both
					// parallel lists.
					public void onClick(DialogInterface dialog, int which) {
						if (moduleType.equals("Service")) {
							ctx.startActivity(new Intent(ctx, Menu.class).putExtra("title", dynListItems.get(which).toString()).putExtra("module_id", dynListvalues.get(which)));
						} else if (moduleType.equals("Gallery")) {
							gallery(dynListItems.get(which).toString(), ctx, dynListvalues.get(which));
						} else if (moduleType.equals("Events")) {
							ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(which).toString()).putExtra("module_id", dynListvalues.get(which)));
						} else if (moduleType.equals("Staff")) {
							Log.d("size", "" + String.valueOf(dynListvalues.get(which)));
							staff(ctx, dynListvalues.get(which), 0);
						}else if (moduleType.equals("Specials")) {
							ctx.startActivity(new Intent(ctx, Specials.class).putExtra("title", dynListItems.get(which).toString()).putExtra("module_id", dynListvalues.get(which)));
						}
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}else{
				// With exactly one entry no chooser is shown and index 0 is opened at once.
				if (moduleType.equals("Service")) {
					ctx.startActivity(new Intent(ctx, Menu.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)));
				} else if (moduleType.equals("Gallery")) {
					gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));
				} else if (moduleType.equals("Events")) {
					ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)));
				} else if (moduleType.equals("Staff")) {
					Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
					staff(ctx, dynListvalues.get(0), 0);
				}else if (moduleType.equals("Specials")) {
					ctx.startActivity(new Intent(ctx, Specials.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)));
				}
			}
		}else{
			Utils.showIosAlert((Activity)ctx, moduleType, "Not found");
		}
	}

	@Override
	public void onClick(View v) {
		// The newsletter button opens the email dialog; the ourteam view routes the staff module
		// list in Globals.staff2 through dyService as type "Staff".
		switch(v.getId()){
			case R.id.newsletter:
				newsletterDialog();
				break;

			case R.id.ourteam:
				Log.d("", "Staff list " +Globals.staff2.size());
				dyService("Staff", Globals.staff2);
				break;
		}
	}
}
