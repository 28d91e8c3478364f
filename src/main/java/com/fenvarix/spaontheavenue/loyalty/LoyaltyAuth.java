/*
 * Collects an authorization code and sends it to the loyalty punch service. The button checks for
 * a non-blank code and a connection before sendCode runs. sendCode builds the URL from the saved
 * loyalty user id and the code. On success it returns a result to the caller and finishes, while a
 * refused or unreadable reply keeps this screen open with a message so the code can be retried.
 */
package com.fenvarix.spaontheavenue.loyalty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the front desk's authorization code and sends it for a punch. Returns RESULT_OK with
 * "result" "1" when the card is full (the reward is due) or "2" when a punch was added.
 */
public class LoyaltyAuth extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_add);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Authorization");
		// The scan control in this layout isn't used here, so it is hidden.
		findViewById(R.id.scan).setVisibility(View.GONE);
		final EditText code = findViewById(R.id.editText1);
		code.setHint("Authorization code from the front desk");
		findViewById(R.id.button1).setOnClickListener(v -> {
			// The code is trimmed first, so a code of only spaces counts as empty and gets the
			// toast.
			String authCode = code.getText().toString().trim();
			if (authCode.length() == 0) {
				Toast.makeText(this, "Please enter the authorization code. The front desk can help you with the code.", Toast.LENGTH_SHORT).show();
			} else if (!Globals.haveInternet(this)) {
				Utils.showIosAlert(this, "Loyalty", "Please check your internet connection and try again later.");
			} else {
				sendCode(authCode);
			}
		});
	}

	void sendCode(String authCode) {
		// The registered user's id, or "0" in login mode, where the client's ids name the card.
		String userid = getSharedPreferences("loyalty", MODE_PRIVATE).getString("user_id", "0");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ClientId", Globals.loadPreferences(this, "client_id"));
		params.put("SlcId", Globals.loadPreferences(this, "slc_id"));
		// Both ids also go in the body. For example, user id "0" and code "1234" give
		// LOYALTY_SET_USER_PUNCH + "0/1234/".
		Utils.makeServiceCall(this, Globals.LOYALTY_SET_USER_PUNCH + userid + "/" + authCode + "/", params, response -> {
			try {
				JSONObject obj = new JSONObject(response);
				// optString turns a boolean true into "true", so either a JSON boolean or the
				// string "true" passes, in any letter case. A missing status fails.
				if (!obj.optString("status").equalsIgnoreCase("true")) {
					Toast.makeText(this, obj.optString("msg"), Toast.LENGTH_LONG).show();
					return;
				}
				// Only the exact string "1" means a full card, and "0", a missing value or
				// anything else counts as a plain punch.
				boolean cardFull = obj.optString("punch_equal").equals("1");
				// A full card gets no toast here, and the caller only sees the "1" result.
				if (!cardFull) {
					Toast.makeText(this, "The punch has been approved!", Toast.LENGTH_LONG).show();
				}
				setResult(RESULT_OK, new Intent().putExtra("result", cardFull ? "1" : "2"));
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error keeps the screen open, unlike a success, which always finishes.
				Utils.showIosAlert(this, "Loyalty", "Error occured. Please try again later.");
			}
		});
	}
}
