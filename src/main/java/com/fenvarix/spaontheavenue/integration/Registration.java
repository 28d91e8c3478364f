/*
 * Links the user's account by asking for an email and a ZIP code or phone number. These are sent
 * to the server through ServerMethod.IrisRegister, together with login details passed in the
 * intent. The fields are prefilled from the saved reviewEmail and reviewPassword preferences,
 * falling back to the intent's email. onClick checks that both fields are non-empty before running
 * Register, whose numeric status selects a message. Status 1 saves the entered values to those
 * preferences and returns the incoming type with RESULT_OK.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends Activity implements View.OnClickListener{

	EditText mEmail_IRIS,mZip;
	Button mRegister;
	
	/**
	 * email, password, fbid, gmail and twitter come from the intent and are forwarded unchanged.
	 * email_iris and zip hold what the user typed when Register starts.
	 */
	String email_iris="",zip="",email="",password="",fbid="",gmail="",twitter="";
	Context ctx;
	int type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mill_link);
		ctx=this;
		Globals.savedActivities.add(this);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this,
				"Link Your Account");
		mEmail_IRIS=findViewById(R.id.email);
		mZip=findViewById(R.id.password);
		mRegister=findViewById(R.id.register);
		// Defaults to 0 when the extra is absent. A value of -2 only relabels the button to "Ok".
		type=getIntent().getIntExtra("type", 0);
		email=getIntent().getStringExtra("email");
		password=getIntent().getStringExtra("password");
		fbid=getIntent().getStringExtra("fbid");
		gmail=getIntent().getStringExtra("gmail");
		twitter=getIntent().getStringExtra("twitter");
		
		// An empty saved email falls back to the email from the intent, while the zip field is
		// always filled from the saved value.
		if(Globals.loadPreferences(ctx, "reviewEmail").length()==0)
			mEmail_IRIS.setText(email);
		else
			mEmail_IRIS.setText(Globals.loadPreferences(ctx, "reviewEmail"));
		mZip.setText(Globals.loadPreferences(ctx, "reviewPassword"));
		
		if(type==-2){
			mRegister.setText("Ok");
		}
	}
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		builder.create().show();
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.register:
		email_iris=mEmail_IRIS.getText().toString().trim();
		// Unlike the email, the zip is not trimmed, so a value made only of spaces passes the
		// empty check.
		zip=mZip.getText().toString();
		
		if(email_iris.length()==0){
			Utils.showIosAlert((Activity) ctx, "Email", "Please enter your email");
			
		}
		else if(zip.length()==0){
			Utils.showIosAlert((Activity) ctx, "Zip", "Please enter your zip code/phone number");
			
		}else{
			new Register().execute();
		}
		break;
	case R.id.terms:
		loadUrlInWebView("Terms & Conditions", Globals.INTEGRATION_REG_TERMS);
		break;
	case R.id.privacy:
		loadUrlInWebView("Privacy Policy", Globals.INTEGRATION_REG_PRIVACY);
		break;
	}
}
void loadUrlInWebView(String title, String url) {
	Intent i = new Intent(this, WebviewLoad.class);
	i.putExtra("title", title);
	i.putExtra("url", url);
	startActivity(i);
}
class Register extends AsyncTask<Void, Integer, String> {
	ProgressDialog pd;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pd.cancel();
		
		// An empty result is treated as no connection. A non-empty reply without "status" only
		// closes the progress dialog and shows nothing.
		if (result.equals("")) {
			showAlert("Cannot connect to the server. Please try again later.");
		} else if (result.contains("status")) {
			try {
				JSONObject jObj = new JSONObject(result);
				// getInt also throws JSONException when status is missing or not numeric, which
				// lands in the generic error below.
				int status = jObj.getInt("status");
				if (status == 3) {
					showAlert("Sorry, the ZIP code/phone number doesn't match with your email ID. Please try again");
				} 
				else if (status == 2) {
					showAlert("Sorry, your email doesn't exist in our database. Please update it at the salon");
				} 
				else if (status == 0) {
					showAlert("Error occured, please try again later!");
				} 
				else if (status == 1) {
					// Saving here means the next visit prefills both fields with the values that
					// just succeeded.
					Globals.savePreferences(ctx, "reviewEmail", email_iris);
					Globals.savePreferences(ctx, "reviewPassword", zip);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Registration.this);
					builder.setTitle("Success");
					// The dialog is not cancelable, so the only way out is OK, which sets the
					// result and finishes.
					builder.setMessage(
							"You're registered successfully. Please login to continue")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Intent intent = new Intent();
											// Hands the incoming type back to the caller with
											// RESULT_OK.
											intent.putExtra("result", type);
											setResult(RESULT_OK, intent);
											finish();

										}
									});

					// Create the alert box
					AlertDialog alertDialog = builder.create();

					// show it
					alertDialog.show();

				} else {
					showAlert("Error occured, please try again later!");
				}
			} catch (JSONException e) {
				// A malformed reply gets the generic error.
				e.printStackTrace();
				showAlert("Error occured, please try again later!");
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new CustomProgressDialog(Registration.this);
		pd.setMessage("Loading..");
		pd.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		ServerMethod sm = new ServerMethod();

		// Runs off the main thread with the values captured in onClick.
		return sm.IrisRegister(email_iris, zip,type,email,password,fbid,gmail,twitter);
	}

}
}
