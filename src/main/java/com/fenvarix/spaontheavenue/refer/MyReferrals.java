/*
 * Lists the referrals the signed-in client has sent, fetched by one POST of the salon, "slc_id"
 * and client ids from preferences. Each entry becomes a ReferObj whose remind flag is set only
 * when "is_redeemed" is not "1". Only rows with that flag react to a tap: after a confirm, the
 * referral link, the friend's name and email and the sender's details are posted to the
 * share-email service, and its "msg" is shown. The "ref_link" and "name" extras are read only when
 * a reminder is sent.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Referrals the signed-in client has sent ("ref_link" and "name" extras from ReferMain2). A friend
 * who has not redeemed yet can be reminded: the referral email is sent again.
 */
public class MyReferrals extends Activity {

	/**
	 * Filled once by the service answer and read by both the adapter and the click listener, so
	 * positions match.
	 */
	List<ReferObj> referrals = new ArrayList<ReferObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Referrals Sent");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);
		lv.setOnItemClickListener((parent, view, position, id) -> {
			// Redeemed referrals are listed but ignore taps.
			if (referrals.get(position).isRemindBtn()) {
				remind(referrals.get(position));
			}
		});

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salon_id", Globals.SALON_ID + "");
		params.put("slc_id", Globals.loadPreferences(this, "slc_id"));
		params.put("client_id", Globals.loadPreferences(this, "client_id"));
		// A failed call hands back "", which fails to parse, leaves the list empty and closes the
		// screen with the alert.
		Utils.makeServiceCall(this, Globals.REFERRAL_SENT, params, response -> {
			try {
				JSONArray jsonArray = new JSONObject(response).getJSONArray("referrals");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// Only "1" counts as redeemed; any other value, such as "0", makes the row
					// remindable.
					String redeemed = obj.getString("is_redeemed");
					ReferObj referral = new ReferObj();
					referral.fillReferral(!redeemed.equals("1"), obj.getString("name"), obj.getString("email"),
							obj.getString("date_added"), obj.getString("date_redeemed"), redeemed);
					referrals.add(referral);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (referrals.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, "Referrals", "You have not referred anyone yet.");
				return;
			}
			// Two-line rows from the platform layout; super.getView inflates them and both lines
			// are then rewritten, so the list's default text is never shown.
			lv.setAdapter(new ArrayAdapter<ReferObj>(this, android.R.layout.simple_list_item_2, android.R.id.text1, referrals) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					ReferObj referral = getItem(position);
					((TextView) row.findViewById(android.R.id.text1)).setText(referral.getRecepient_name() + " (" + referral.getRecepient_email() + ")");
					((TextView) row.findViewById(android.R.id.text2)).setText("Sent: " + referral.getDateAdded()
							+ (referral.isRemindBtn() ? "   Not redeemed yet - tap to remind" : "   Redeemed: " + referral.getDateRedeemed()));
					return row;
				}
			});
		});
	}

	void remind(final ReferObj referral) {
		new AlertDialog.Builder(this).setTitle("Remind")
				.setMessage("Send the referral again to " + referral.getRecepient_name() + "?")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Send", (dialog, which) -> {
					HashMap<String, String> params = new HashMap<String, String>();
					// A missing extra gives null, which the service call sends as an empty value.
					params.put("referral_url", getIntent().getStringExtra("ref_link"));
					params.put("receiver_name", referral.getRecepient_name());
					params.put("receiver_email", referral.getRecepient_email());
					// The sender's email is the one stored under "reviewEmail".
					params.put("sender_email", Globals.loadPreferences(this, "reviewEmail"));
					params.put("sender_name", getIntent().getStringExtra("name"));
					Utils.makeServiceCall(this, "https://referrals.example/wsloyalty/loyaltyShareEmail/" + LibGlobals.getSalonId(), params, response -> {
						try {
							// A "" answer from a failed call, or any non-JSON answer, throws here
							// and gives the connection message instead.
							Utils.showIosAlert(this, "", new JSONObject(response).optString("msg"));
						} catch (JSONException e) {
							Utils.showIosAlert(this, "", "Cannot connect to the server. Please try again later.");
						}
					});
				}).show();
	}
}
