/*
 * Lists the specials the client saved to the wallet. onCreate wires the row click first, then asks
 * the wallet service for this salon and fills the wallet list in the callback. That one list feeds
 * both the adapter and the click handler, so a row's position indexes straight into it. An empty
 * result shows an alert and leaves the screen.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The specials the signed-in client saved to the wallet; a row shows the special and its code.
 */
public class MyWallet extends Activity {

	/**
	 * Opens this screen with the given header title, which onCreate reads back from the "title"
	 * extra.
	 */
	public static void navigate(Context context, String title) {
		context.startActivity(new Intent(context, MyWallet.class).putExtra("title", title));
	}

	/**
	 * Each map holds the three string keys copied from one wallet entry, and only the service
	 * callback adds to it.
	 */
	List<Map<String, String>> wallet = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		final String title = getIntent().getStringExtra("title");
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, title);
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);
		// The alert body is the special's description, a blank line, then "Code: " and its unique
		// code.
		lv.setOnItemClickListener((parent, view, position, id) -> Utils.showIosAlert(this, wallet.get(position).get("specials_title"),
				wallet.get(position).get("specials_description") + "\n\nCode: " + wallet.get(position).get("unique_code")));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("slc_id", Globals.getSlcId(this));
		// The salon id is appended to the URL, and the location id goes in the body.
		Utils.makeServiceCall(this, Globals.MY_WALLET + Globals.getSalonId(), params, response -> {
			try {
				JSONArray jsonArray = new JSONObject(response).getJSONArray("wallet");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Map<String, String> special = new HashMap<String, String>();
					// A missing key throws and ends the loop, but specials already added stay in
					// the list.
					for (String key : new String[]{"specials_title", "specials_description", "unique_code"}) {
						special.put(key, obj.getString(key));
					}
					wallet.add(special);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This check also runs after a parse failure, so an unreadable reply with nothing
			// parsed counts as an empty wallet.
			if (wallet.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, title, "Your wallet is empty.");
				return;
			}
			// Each row shows the title on its first line and the unique code on its second.
			lv.setAdapter(new SimpleAdapter(this, wallet, android.R.layout.simple_list_item_2,
					new String[]{"specials_title", "unique_code"}, new int[]{android.R.id.text1, android.R.id.text2}));
		});
	}
}
