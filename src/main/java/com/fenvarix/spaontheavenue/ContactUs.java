/*
 * Shows contact details that DownloadFilesTask fetches from Globals.CONTACT_US off the main thread
 * and joins into one text. Two buttons act on the result: email opens a send chooser addressed to
 * SpaHome.emailString, and call delegates to Call.
 */
package com.fenvarix.spaontheavenue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends BaseActivity {
	TextView tv;
	Context ctx;
	
	private Button btn_call_us;
	private Button btn_email_us;

	@Override
	protected String getActivityTitle() {
		return "Contact Us";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		ctx = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setTitle(getActivityTitle());
		}
		tv = findViewById(R.id.textView2);
		btn_call_us = findViewById(R.id.btn_call_us);
		btn_email_us = findViewById(R.id.btn_email_us);
		
		new DownloadFilesTask().execute();
		btn_call_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callUs();
			}
		});
		btn_email_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emailUs();
			}
		});
	}
	
	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog pd;
		String txt;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Cancels the spinner before showing the text; onPostExecute reads txt, not the
			// Boolean result.
			pd.cancel();
			tv.setText(txt);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ContactUs.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String html = ServerMethod.getSourceCode(Globals.CONTACT_US);
			try {

				JSONObject js = new JSONObject(html);
				// Example: {"config_contactus":"Open
				// daily","config_phone":"555","config_emailid":"a@b"} gives "Open
				// daily\nPhone:555\nEmail:a@b". If any key is missing, txt stays null.
				txt = js.getString("config_contactus") + "\nPhone:"
						+ js.getString("config_phone") + "\nEmail:"
						+ js.getString("config_emailid");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			Globals.log(ctx, "Globals.CONTACT_US ::  " + Globals.CONTACT_US);
			return null;
		}

	}
	
	void emailUs() {
		Intent email = new Intent(Intent.ACTION_SEND);
		// The chooser lets the user pick a mail app; the subject is prefilled.
		email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		email.setType("text/plain");
		email.putExtra(Intent.EXTRA_EMAIL,
				new String[] { SpaHome.emailString });
		email.putExtra(Intent.EXTRA_SUBJECT, "Contact Form from App");
		startActivity(Intent.createChooser(email, "Send mail via"));
	}
	
	public void callUs() {
		// ctx is this activity, which matches the Activity cast inside Call.
		new Call().call(ctx);

	}

}
