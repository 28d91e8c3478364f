/*
 * Checks the email and password, posts them with the salon id to Globals.USER_LOGIN, and acts on
 * the reply's status field. Status 1 stores the client's ids and profile in preferences and moves
 * on. Status 2 hands the same credentials to Registration. Any other status shows the server's
 * message. The screen adds itself to Globals.savedActivities, so openNextScreen can finish it
 * together with the other sign-in screens before starting the next one. The email field is
 * prefilled from the last successful sign-in.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * Sign in with email and password. On success slc_id, client_id and the review* prefills are saved,
 * the account summary goes to LastReceiptDB, and the screen that asked for the sign-in opens
 * (Globals.LOGIN_TYPE, routed as MillRegister does). "Create account" opens MillRegister; "Link
 * account", or a sign-in the salon does not know yet, opens Registration for a result.
 */
public class BookLogin extends Activity {

	/**
	 * Request code that onActivityResult matches to recognise the result coming back from
	 * Registration.
	 */
	static final int LINK_ACCOUNT = 1;

	EditText email, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_login);
		// Registering here lets openNextScreen close this screen after a successful sign-in.
		Globals.savedActivities.add(this);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Login");
		email = findViewById(R.id.email);
		password = findViewById(R.id.password);
		email.setText(Globals.loadPreferences(this, "integrationMail"));
	}

	/**
	 * No listener is set in code for these ids. Link account checks the fields first, while Create
	 * account opens MillRegister without checking them.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			// The email is trimmed, but the password is sent exactly as typed, so spaces in it
			// count.
			login(email.getText().toString().trim(), password.getText().toString());
			break;
		case R.id.create_account:
			startActivity(new Intent(this, MillRegister.class));
			break;
		case R.id.link_account:
			if (isValid(email.getText().toString().trim(), password.getText().toString()))
				linkAccount(email.getText().toString().trim(), password.getText().toString());
			break;
		case R.id.terms:
			startActivity(new Intent(this, WebviewLoad.class).putExtra("title", "Terms & Conditions").putExtra("url", Globals.INTEGRATION_REG_TERMS));
			break;
		case R.id.privacy:
			startActivity(new Intent(this, WebviewLoad.class).putExtra("title", "Privacy Policy").putExtra("url", Globals.INTEGRATION_REG_PRIVACY));
			break;
		}
	}

	/**
	 * Registration links the salon account found by email and ZIP/phone to this email and password.
	 */
	void linkAccount(String emailStr, String passwordStr) {
		startActivityForResult(new Intent(this, Registration.class).putExtra("email", emailStr).putExtra("password", passwordStr), LINK_ACCOUNT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Once linked, the client signs in with the same email and password.
		if (requestCode == LINK_ACCOUNT && resultCode == RESULT_OK) {
			email.setText(Globals.loadPreferences(this, "reviewEmail"));
		}
	}

	/**
	 * Shows only the first problem found, so an invalid email hides an empty password; what counts
	 * as a valid email is Globals.emailValidate's rule.
	 */
	boolean isValid(String emailStr, String passwordStr) {
		if (!Globals.emailValidate(emailStr)) {
			Utils.showIosAlert(this, "", "Please enter valid email address");
			return false;
		}
		if (passwordStr.length() == 0) {
			Utils.showIosAlert(this, "", "Please enter password");
			return false;
		}
		return true;
	}

	void login(final String emailStr, final String passwordStr) {
		if (!isValid(emailStr, passwordStr)) {
			return;
		}
		// Connectivity is checked only after the fields pass, so input errors are reported even
		// when offline.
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
			// The dialog is dismissed first thing in the callback, so it closes whatever the reply
			// holds, including a reply that fails to parse.
			pd.dismiss();
			try {
				JSONObject resObj = new JSONObject(response);
				int status = resObj.getInt("status");
				if (status == 1) {
					// slc_id is stored only when the raw reply text contains that key anywhere;
					// otherwise the value saved earlier is kept. clientid, by contrast, must be
					// present, or getString throws and the catch shows the connection error.
					if (resObj.toString().contains("slc_id"))
						Globals.savePreferences(this, "slc_id", resObj.getString("slc_id"));
					Globals.savePreferences(this, "client_id", resObj.getString("clientid"));
					Globals.savePreferences(this, "integrationMail", emailStr);
					Globals.savePreferences(this, "integrationPwd", passwordStr);
					Globals.savePreferences(this, "reviewEmail", emailStr);
					// optString gives an empty string for a missing name, so a reply with only a
					// first name stores that name followed by a space.
					Globals.savePreferences(this, "reviewName", resObj.optString("firstname") + " " + resObj.optString("lastname"));
					Globals.savePreferences(this, "reviewPhone", resObj.optString("phone"));
					JSONObject account = resObj.optJSONObject("account");
					if (account != null) {
						new LastReceiptDB(this).saveMyAccountData(account.optString("gc_balance"), account.optString("loyalty_points"),
								account.optString("tender"), account.optString("receipt_date"), account.optString("receipt_items"),
								account.optString("receipt_total"));
					}
					// RESULT_OK is set for a caller that started this screen for a result, before
					// openNextScreen finishes it.
					setResult(RESULT_OK);
					openNextScreen(this);
				} else if (status == 2) {
					// The same credentials go to Registration, whose result comes back to
					// onActivityResult under LINK_ACCOUNT.
					linkAccount(emailStr, passwordStr);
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
	 * the routing of MillRegister.
	 */
	static void openNextScreen(Activity activity) {
		// Every registered screen is finished, and the list is then cleared so later flows start
		// empty. The next screen is started afterwards from activity, which still works because
		// finish only schedules the close.
		for (Activity acs : Globals.savedActivities) {
			acs.finish();
		}
		Globals.savedActivities.clear();
		Class<?> next;
		// LOGIN_TYPE picks the destination. For example, 4 and 5 both go to GuestDetails, 6 also
		// sets AppointmentList.shouldShowAlert to 1, and any value not listed, such as 1 or 8,
		// goes to ConfirmAppts.
		switch (Globals.LOGIN_TYPE) {
		case 2:
			next = ReferMain2.class;
			break;
		case 3:
			next = MianOBPageIndicatorActivity.class;
			break;
		case 4:
		case 5:
			next = GuestDetails.class;
			break;
		case 6:
			AppointmentList.shouldShowAlert = 1;
			next = AppointmentList.class;
			break;
		case 7:
			next = NewAppts.class;
			break;
		case 9:
			// MYPoints opens when the loyalty_points preference equals the app's _yes string,
			// ignoring case; otherwise LoyaltyMain opens.
			next = Utils.loadPreferences(activity, "loyalty_points").equalsIgnoreCase(activity.getString(R.string._yes))
					? MYPoints.class : LoyaltyMain.class;
			break;
		default:
			next = ConfirmAppts.class;
		}
		activity.startActivity(new Intent(activity, next));
	}
}
