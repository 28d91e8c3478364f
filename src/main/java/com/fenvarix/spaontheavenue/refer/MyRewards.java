/*
 * Lists the rewards the signed-in client's referrals have earned, fetched by one POST of the
 * salon, "slc_id" and client ids from preferences. Each entry becomes a ReferObj filled as a
 * reward and shown as amount, title, voucher code and expiry. A tap hands the chosen ReferObj to
 * RewardInfo through its static field and opens that screen.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewards earned by the signed-in client's referrals. A row opens RewardInfo.
 */
public class MyRewards extends Activity {

	/**
	 * Shared by the adapter and the click listener, so a tapped position always maps to the same
	 * reward.
	 */
	List<ReferObj> rewards = new ArrayList<ReferObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "My Rewards");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);
		lv.setOnItemClickListener((parent, view, position, id) -> {
			// Must be set before startActivity, since RewardInfo reads the static field rather
			// than an intent extra.
			RewardInfo.obj = rewards.get(position);
			startActivity(new Intent(this, RewardInfo.class));
		});

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salon_id", Globals.SALON_ID + "");
		params.put("slc_id", Globals.loadPreferences(this, "slc_id"));
		params.put("client_id", Globals.loadPreferences(this, "client_id"));
		// A failed call hands back "", which fails to parse, leaves the list empty and closes the
		// screen with the alert.
		Utils.makeServiceCall(this, Globals.REFERRAL_REWARDS, params, response -> {
			try {
				JSONArray jsonArray = new JSONObject(response).getJSONArray("rewards");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					ReferObj reward = new ReferObj();
					// getString throws when any key is missing, which stops the loop; rewards read
					// before it are still listed.
					reward.fillReward(obj.getString("voucher_code"), obj.getString("reward_amount"), obj.getString("date_added"),
							obj.getString("reward_title"), obj.getString("reward_description"), obj.getString("expiry_date"));
					rewards.add(reward);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (rewards.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, "My Rewards", "No rewards available");
				return;
			}
			// Two-line platform rows; super.getView inflates them and both lines are then
			// replaced.
			lv.setAdapter(new ArrayAdapter<ReferObj>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rewards) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					ReferObj reward = getItem(position);
					((TextView) row.findViewById(android.R.id.text1)).setText("$" + reward.getRewardAmount() + " - " + reward.getRewardtitle());
					((TextView) row.findViewById(android.R.id.text2)).setText("Code: " + reward.getVoucherCode() + "   Expires: " + reward.getRewardexp());
					return row;
				}
			});
		});
	}
}
