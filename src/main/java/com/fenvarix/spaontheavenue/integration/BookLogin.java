package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyMain;
import com.fenvarix.spaontheavenue.products.GuestDetails;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with email and password. On success slc_id and client_id are saved as MillRegister does
 * and the screen that asked for the sign-in opens (Globals.LOGIN_TYPE). "Sign Up" opens
 * MillRegister; an account that exists at the salon but is not linked yet opens Registration.
 */
public class BookLogin extends Activity {

	EditText email, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mill_link);
		Globals.savedActivities.add(this);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Login");
		TextView signUp = header.getRightTextView();
		signUp.setText("Sign Up");
		signUp.setOnClickListener(v -> startActivity(new Intent(this, MillRegister.class)));
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		password.setHint("Password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		((Button) findViewById(R.id.register)).setText("Login");
		email.setText(Globals.loadPreferences(this, "integrationMail"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			login(email.getText().toString().trim(), password.getText().toString());
			break;
		case R.id.terms:
			startActivity(new Intent(this, WebviewLoad.class).putExtra("title", "Terms & Conditions").putExtra("url", Globals.INTEGRATION_REG_TERMS));
			break;
		case R.id.privacy:
			startActivity(new Intent(this, WebviewLoad.class).putExtra("title", "Privacy Policy").putExtra("url", Globals.INTEGRATION_REG_PRIVACY));
			break;
		}
	}

	void login(final String emailStr, final String passwordStr) {
		if (!Globals.emailValidate(emailStr)) {
			Utils.showIosAlert(this, "", "Please enter valid email address");
			return;
		}
		if (passwordStr.length() == 0) {
			Utils.showIosAlert(this, "", "Please enter password");
			return;
		}
		if (!Globals.haveInternet(this)) {
			Utils.showIosAlert(this, "", "Please check your internet connection.");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", emailStr);
		params.put("password", passwordStr);
		params.put("salon_id", Globals.SALON_ID + "");
		final ProgressDialog pd = Globals.showProgressDialog(this);
		Utils.makeServiceCall(this, Globals.USER_LOGIN, params, response -> {
			pd.dismiss();
			try {
				JSONObject resObj = new JSONObject(response);
				int status = resObj.getInt("status");
				if (status == 1) {
					if (resObj.toString().contains("slc_id"))
						Globals.savePreferences(this, "slc_id", resObj.getString("slc_id"));
					Globals.savePreferences(this, "client_id", resObj.getString("clientid"));
					Globals.savePreferences(this, "integrationMail", emailStr);
					Globals.savePreferences(this, "integrationPwd", passwordStr);
					Globals.savePreferences(this, "reviewEmail", emailStr);
					setResult(RESULT_OK);
					openNextScreen(this);
				} else if (status == 2) {
					startActivity(new Intent(this, Registration.class).putExtra("email", emailStr).putExtra("password", passwordStr));
				} else {
					Utils.showIosAlert(this, "", resObj.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(this, "", "Cannot connect to the server. Please try again later.");
			}
		});
	}

	/**
	 * Closes the sign-in screens and opens the screen of the flow that asked for the sign-in, with
	 * the routing of MillRegister, except that a staff product pick-up (5) goes back to its screen.
	 */
	static void openNextScreen(Activity activity) {
		for (Activity acs : Globals.savedActivities) {
			acs.finish();
		}
		Globals.savedActivities.clear();
		Class<?> next;
		switch (Globals.LOGIN_TYPE) {
		case 2:
			next = ReferMain2.class;
			break;
		case 3:
			next = MianOBPageIndicatorActivity.class;
			break;
		case 4:
			next = GuestDetails.class;
			break;
		case 5:
			return;
		case 6:
			AppointmentList.shouldShowAlert = 1;
			next = AppointmentList.class;
			break;
		case 7:
			next = NewAppts.class;
			break;
		case 9:
			next = Utils.loadPreferences(activity, "loyalty_points").equalsIgnoreCase(activity.getString(R.string._yes))
					? MYPoints.class : LoyaltyMain.class;
			break;
		default:
			next = ConfirmAppts.class;
		}
		activity.startActivity(new Intent(activity, next));
	}
}
