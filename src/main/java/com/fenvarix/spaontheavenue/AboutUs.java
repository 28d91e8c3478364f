/*
 * Loads the about-us text and offers two actions: a newsletter sign-up and a staff module picker.
 * onCreate starts a NetworkGlobals.PerformAsyncTaskProcess and hands it mMessageReceiver, which
 * reads config_aboutus from the JSON reply into tvcontent. onClick sends the team button to
 * dyService with Globals.staff2, and the newsletter button to an email dialog that runs
 * NewsLetter. dyService is static and copies a ModuleModel list into the static parallel lists. It
 * then opens the only entry directly or shows a chooser, using the static ctx that onCreate sets,
 * so it depends on an AboutUs having been created first.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.ModuleModel;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;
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

public class AboutUs extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static so the static helpers and the chooser callback can reach it; onCreate points it at
	 * the newest instance.
	 */
	static Context ctx;
	TextView tvcontent;
	/**
	 * Set by each dyService call and read again when a chooser item is tapped.
	 */
	static String moduleType = "";
	/**
	 * Kept parallel with dynListvalues: index i in both lists describes the same module.
	 */
	static List<String> dynListItems = new ArrayList<String>();
	static List<Integer> dynListvalues = new ArrayList<Integer>();
	/**
	 * Array form of dynListItems for AlertDialog.setItems; it stays null when the list is empty.
	 */
	static CharSequence[] dynCharSequenceItems;
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("message");
			// A blank message is ignored and the receiver stays registered. The first non-blank
			// one unregisters it before parsing, so only one reply updates the text.
			if (msg.trim().length() == 0)
				return;
			LocalBroadcastManager.getInstance(AboutUs.this).unregisterReceiver(
					mMessageReceiver);
			try {
				JSONObject jsonObject = new JSONObject(msg);
				String config_aboutus = jsonObject.getString("config_aboutus");
				tvcontent.setText(config_aboutus + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected String getActivityTitle() {
		return "About us";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		ctx = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setTitle(getActivityTitle());
		}
		tvcontent = findViewById(R.id.content);
		// The receiver is handed to the task; the reply arrives as the "message" extra that
		// mMessageReceiver parses.
		new NetworkGlobals.PerformAsyncTaskProcess(1, AboutUs.this, Globals.ABOUT_US, null,
				null, "aboutUs", mMessageReceiver, true).execute();
		Globals.log(ctx, "Globals.ABOUT_US ::  " + Globals.ABOUT_US);
	}

	private void newsletterDialog() {
		new CustomDialog(ctx)
				.title("Email Address")
				.message(
						"Please enter your email address\n *By entering your email address, your email address is secure with us, and will not be shared to any third party")
				.input("Please enter email address")
				.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
					@Override
					public void positiveButtonClick(CustomDialog customDialog) {
						// A blank address, or one that Globals.emailValidate rejects, gets a toast
						// and sends no request.
						String email = customDialog.getInputFieldText().trim();
						if (email.length() > 0 && Globals.emailValidate(email))
							new NewsLetter(email).execute();
						else
							Toast.makeText(ctx,
									"Please enter valid email address.",
									Toast.LENGTH_SHORT).show();
					}
				})
				.negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
					@Override
					public void negativeButtonClick(
							CustomDialog customDialog) {
						// No action
					}
				}).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// The "Staff" name makes dyService route the chosen entry through staff().
		case R.id.ourteam:
			dyService("Staff", Globals.staff2);
			break;

		case R.id.newsletter:
			newsletterDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a progress dialog on the UI thread, posts the address to Globals.SALON_NEWSLETTER off
	 * the main thread, then dismisses the dialog and reports the integer "msg" from the reply.
	 */
	class NewsLetter extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String mEmail;

		public NewsLetter(String mEmail) {
			this.mEmail = mEmail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(AboutUs.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return ServerMethod.postNewsLetter(AboutUs.ctx,
					Globals.SALON_NEWSLETTER, mEmail);
		}

		@Override
		protected void onPostExecute(String html) {
			super.onPostExecute(html);
			pd.dismiss();
			try {
				JSONObject jObj = new JSONObject(html);
				// For example, {"msg":1} shows Success and {"msg":0} shows Error. A non-JSON reply
				// or a missing key lands in the catch, with no alert.
				int status = jObj.getInt("msg");
				if (status == 1)
					Utils.showIosAlert((Activity) AboutUs.ctx, "Success",
							"Your email address successfully added for Newsletter");
				else
					Utils.showIosAlert((Activity) AboutUs.ctx, "Error",
							"Error occured. Please try again later");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Checks connectivity before starting Gallery with the gallery name, fromgal set to true and
	 * the module id; offline, it shows an alert instead.
	 */
	static void gallery(String gname, Context ctx, int module_id) {
		if (Globals.haveInternet(ctx)) {
			Intent intent = new Intent(ctx, Gallery.class);
			intent.putExtra("galName", gname);
			intent.putExtra("fromgal", true);
			intent.putExtra("module_id", module_id);
			ctx.startActivity(intent);
		} else {
			Utils.showIosAlert((Activity) ctx, "",
					"Please check your internet connection.");
		}
	}

	/**
	 * Starts Staff2List titled "Staff" with an empty slc_id and fromTeamMenu set to true, but only
	 * when online.
	 */
	static void staff(Context ctx, int module_id, int flag) {
		if (Globals.haveInternet(ctx)) {
			Intent intent = new Intent(ctx, Staff2List.class);
			intent.putExtra("title", "Staff");
			intent.putExtra("slc_id", "");
			intent.putExtra("module_id", module_id);
			intent.putExtra("fromTeamMenu", true);
			ctx.startActivity(intent);
		} else {
			Utils.showIosAlert((Activity) ctx, "",
					"Please check your internet connection.");
		}
	}

	/**
	 * Example: two modules give a chooser listing both names, and tapping index 1 uses
	 * dynListvalues.get(1). One module opens at once. An empty list shows "Not found" titled with
	 * the name. A name other than the five handled kinds launches nothing.
	 */
	public static void dyService(String name, List<ModuleModel> dyList) {
		moduleType = name;
		// Set before the size check, so it is true even when the list is empty.
		Globals.fromApptorMenu = true;
		// All three lists are reset so entries from an earlier call cannot reach this dialog.
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		for (int i = 0; i < dyList.size(); i++) {
			String module_name = dyList.get(i).getModule_name();
			int module_id = dyList.get(i).getModule_id();
			dynListItems.add(module_name);
			dynListvalues.add(module_id);
		}
		if (dynListItems.size() > 0) {
			dynCharSequenceItems = dynListItems
					.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", "" + dynCharSequenceItems.length);
			// A chooser appears only when there is more than one entry; a single entry skips the
			// dialog.
			if (dynCharSequenceItems.length > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AboutUs.ctx);
				builder.setTitle("Choose an option to continue");
				builder.setItems(dynCharSequenceItems,
						new DialogInterface.OnClickListener() {
							// moduleType and the lists are read when an item is tapped, not when the
							// dialog is built.
							public void onClick(DialogInterface dialog,
									int which) {
								// pass a module id
								if (moduleType.equals("Service")) {
									// Service entries open Menu with the tapped name as title and
									// its id as module_id.
									ctx.startActivity(new Intent(ctx,
											Menu.class)
											.putExtra(
													"title",
													dynListItems.get(which)
															.toString()).putExtra(
													"module_id",
													dynListvalues.get(which)));
								} else if (moduleType.equals("Gallery")) {
									gallery(dynListItems.get(which).toString(),
											ctx, dynListvalues.get(which));
								} else if (moduleType.equals("Events")) {
									ctx.startActivity(new Intent(ctx,
											EventsList.class).putExtra("title",
											dynListItems.get(which).toString())
											.putExtra("module_id",
													dynListvalues.get(which)));
								} else if (moduleType.equals("Staff")) {
									Log.d("size",
											""
													+ String.valueOf(dynListvalues
															.get(which)));
									staff(AboutUs.ctx,
											dynListvalues.get(which),
											0);
								} else if (moduleType.equals("Specials")) {
									ctx.startActivity(new Intent(ctx,
											Specials.class).putExtra("title",
											dynListItems.get(which).toString())
											.putExtra("module_id",
													dynListvalues.get(which)));
								}
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				// Mirrors the chooser branches using index 0.
				if (moduleType.equals("Service")) {
					ctx.startActivity(new Intent(ctx, Menu.class).putExtra(
							"title", dynListItems.get(0).toString()).putExtra(
							"module_id", dynListvalues.get(0)));
				} else if (moduleType.equals("Gallery")) {
					gallery(dynListItems.get(0).toString(), ctx,
							dynListvalues.get(0));
				} else if (moduleType.equals("Events")) {
					ctx.startActivity(new Intent(ctx, EventsList.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				} else if (moduleType.equals("Staff")) {
					Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
					staff(ctx, dynListvalues.get(0),
							0);
				} else if (moduleType.equals("Specials")) {
					ctx.startActivity(new Intent(ctx, Specials.class).putExtra(
							"title", dynListItems.get(0).toString()).putExtra(
							"module_id", dynListvalues.get(0)));
				}
			}
		} else {
			// Reached only when dyList was empty.
			Utils.showIosAlert((Activity) AboutUs.ctx, moduleType, "Not found");
		}
	}

}
