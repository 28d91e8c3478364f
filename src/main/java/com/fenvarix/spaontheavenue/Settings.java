/*
 * Shows the user's email, reminder and geo preferences as three yes/no radio pairs and saves them
 * through the server. onCreate reads the stored flags from the "settings" SharedPreferences and
 * mirrors them onto the buttons with setSavePreferencesValues. Save only proceeds when a
 * "reviewEmail" preference is stored. Otherwise an alert explains how to get one.
 * SaveSettingsAsync takes a snapshot of the buttons on the UI thread and posts it in the
 * background. The local flags are overwritten only when the server's JSON reply has "status" true.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends Activity{
	RadioButton emailYes, emailNo ,reminderYes,reminderNo,geoOn,geoOff;
	Button save;
	Context ctx;
	String email_str;
	RadioGroup emailRadioGroup ;
	RadioButton rem_check, email_check, geo_check;
	/**
	 * Snapshot of the three Yes/On buttons taken by checkingRadioButtonsStatus; these are what get
	 * written to preferences after a successful save.
	 */
	boolean email_checkedornot,reminder_checkedornot,geo_checkedornot;
	/**
	 * The same snapshot as "1"/"0" strings, the form the server request uses.
	 */
	String rem_value,email_value,geo_value;
	TextView mVersion;
	/**
	 * Stays empty when the package lookup fails, and the check before setting mVersion then leaves
	 * the version label untouched.
	 */
	String version = "";
	boolean email, reminder,geo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ctx = this;

		try {
			version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(Settings.this, "Settings");
		emailYes = findViewById(R.id.emailYes);
		emailNo = findViewById(R.id.emailNo);
		reminderYes = findViewById(R.id.txtYes);
		reminderNo = findViewById(R.id.txtNo);
		geoOn = findViewById(R.id.geoOn);
		geoOff = findViewById(R.id.geoOff);
		save = findViewById(R.id.settings_save);

		emailRadioGroup = findViewById(R.id.emailradio);
		mVersion = findViewById(R.id.version_name);

		// Defaults apply when a key has never been saved: email off, reminder on, geo on.
		email = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("email_value",false);
		reminder = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("rem_value",true);
		geo = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("geo_value",true);

		// Must come after the findViewById calls, because it sets the checked state of the radio
		// button fields.
		setSavePreferencesValues();

		if(version.length()!=0)
			mVersion.setText("Version : "+version);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored review email is the identity sent with the request. A blank value
				// blocks saving, and Globals.IS_INTEGRATION_ENABLED == 1 decides which of the two
				// instructions is shown.
				email_str = Globals.loadPreferences(ctx, "reviewEmail");
				if(email_str.trim().length()>0){
					new SaveSettingsAsync().execute();
				} else{
					if(Globals.IS_INTEGRATION_ENABLED==1)
					Utils.showIosAlert((Activity)ctx, "Email", "Please login using Check Appt button in the home page, to save your preferences");
					else
					Utils.showIosAlert((Activity)ctx, "Email", "Please request an Appt and then save your preferences.");
				}
			}
		});
	}

	/**
	 * Sets both buttons of each pair explicitly, so the screen matches the three loaded flags
	 * whatever state the layout started in.
	 */
	private void setSavePreferencesValues() {
		if(email){
			emailYes.setChecked(true);
			emailNo.setChecked(false);
		}else{
			emailYes.setChecked(false);
			emailNo.setChecked(true);
		}

		if(reminder){
			reminderYes.setChecked(true);
			reminderNo.setChecked(false);
		}else{
			reminderYes.setChecked(false);
			reminderNo.setChecked(true);
		}

		if(geo){
			geoOn.setChecked(true);
			geoOff.setChecked(false);
		}else{
			geoOn.setChecked(false);
			geoOff.setChecked(true);
		}
	}

	/**
	 * Only the Yes/On button of each pair is read. Anything else, including neither button
	 * checked, counts as false and "0".
	 */
	public void checkingRadioButtonsStatus() {

		if(emailYes.isChecked()){
			email_checkedornot = true;
			email_value = "1";
		}else{
			email_checkedornot =false;
			email_value = "0";
		}

		if(reminderYes.isChecked()){
			reminder_checkedornot = true;
			rem_value = "1";
		}else{
			reminder_checkedornot = false;
			rem_value = "0";
		}

		if(geoOn.isChecked()){
			geo_checkedornot = true;
			geo_value = "1";
		}else{
			geo_checkedornot = false; 
			geo_value = "0";
		}

	}


	/**
	 * Runs one save: onPreExecute snapshots the buttons and shows a progress dialog.
	 * doInBackground posts the form. onPostExecute closes the dialog and applies the result.
	 */
	class SaveSettingsAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		/**
		 * Left null when the request or reading its body throws, which onPostExecute treats as a
		 * failed save.
		 */
		String responseStr = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The snapshot is taken here on the UI thread, before doInBackground reads email_value
			// and rem_value on the worker thread.
			checkingRadioButtonsStatus();
			pd = new CustomProgressDialog(Settings.this);
			pd.setMessage("Saving your preferences..");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(Globals.SAVE_SETTINGS);
			try {				
				// The form carries the email, the email option and the text (reminder) option. The
				// geo flag is not sent and is only stored locally.
				List<NameValuePair> params = new ArrayList<NameValuePair>(2);
				params.add(new BasicNameValuePair("email", email_str));
				params.add(new BasicNameValuePair("email_option", email_value));
				params.add(new BasicNameValuePair("text_option", rem_value));	
				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);
				responseStr = EntityUtils.toString(response.getEntity());
				Log.v("devlog", "---res:"+responseStr);
				Log.v("devlog", "---get uri----"+post.getURI());
			} catch (Exception e) {
				// Any network or encoding failure is only logged, so responseStr stays null and no
				// preferences change.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.cancel();
			// no response when the request failed
			if (responseStr == null)
				return;
			try {
				JSONObject json = new JSONObject(responseStr);
	            // A missing or non-boolean "status" throws JSONException, caught below. A false
	            // status leaves the stored flags unchanged and shows nothing.
	            Boolean success = json.getBoolean("status");
	            if (success) {
	            	SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("email_value",email_checkedornot );
                    editor.putBoolean("rem_value", reminder_checkedornot);
                    editor.putBoolean("geo_value", geo_checkedornot);
                    // commit() writes synchronously, so the new flags are already stored when the
                    // next line runs.
                    editor.commit();

                    Globals.setGeofenceSettings(ctx);

					// The confirmation alert appears only on this success path.
					Utils.showIosAlertAndGoBack((Activity)ctx, "Preferences", "Your preferences have been saved.");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
