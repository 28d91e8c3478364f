/*
 * Shows the signed-in client's loyalty point balance as text. onCreate sets up the layout, then
 * posts the stored client and salon ids to the loyalty-points service. The callback fills the
 * content view on success, or shows an alert that leaves the screen when the server refuses or the
 * reply can't be read.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in client's loyalty points, for salons whose loyalty program counts points.
 */
public class MYPoints extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "My Points");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final TextView content = findViewById(R.id.content);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ClientId", Globals.loadPreferences(this, "client_id"));
		params.put("SlcId", Globals.loadPreferences(this, "slc_id"));
		// Both ids come from saved preferences, and the reply's "status" decides which branch
		// runs.
		Utils.makeServiceCall(this, Globals.LOYALTY_POINTS, params, response -> {
			try {
				JSONObject obj = new JSONObject(response);
				if (obj.getBoolean("status")) {
					// A missing "msg" only leaves an empty line, because optString returns "" for
					// it.
					content.setText("Your Loyalty Points : " + obj.getString("points") + "\n\n" + obj.optString("msg"));
				} else {
					Utils.showIosAlertAndGoBack(this, "Loyalty", obj.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any parse failure, including a missing "status" or "points", gives this same
				// alert and goes back.
				Utils.showIosAlertAndGoBack(this, "Loyalty", "Cannot connect to the server. Please try again later.");
			}
		});
	}
}
