/*
 * On creation, the screen loads client_id into the static clientId, wires the header links and
 * starts DownloadAppointments. That task fetches the appointments for the stored slc_id off the
 * main thread and saves any account summary to LastReceiptDB there, then fills the list on the
 * main thread. Each appointment becomes a map whose service and details keys feed the two-line
 * rows. When check-in is enabled, the tapped row's map supplies the appointment id sent to
 * Globals.URL_CHECK_IN, and the server's msg is shown.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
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
 * The signed-in client's confirmed appointments, with the way to My Account and My Profile. The
 * account summary that comes with them is kept in LastReceiptDB. With the "SHOW_CHECK_IN" extra a
 * tap on an appointment checks the client in for it.
 */
public class ConfirmAppts extends Activity {

	/**
	 * Static, so other screens can read the id last loaded here; it is refreshed each time this
	 * screen is created.
	 */
	public static String clientId = "";
	/** Set by the screens that open this one: the appointments come from the salon system; there are appointments. */
	public static boolean isMillorBiz, hasAppts;

	/**
	 * Backs both the adapter and the check-in handler, so list position n is appointments.get(n).
	 */
	List<Map<String, String>> appointments = new ArrayList<Map<String, String>>();
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		clientId = Globals.loadPreferences(this, "client_id");
		// Callers may pass a title; without one, the header reads My Appointments.
		String title = getIntent().getStringExtra("title");
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, title == null ? "My Appointments" : title);
		header.getRightTextView().setText("My Account");
		header.getRightTextView().setOnClickListener(v -> startActivity(new Intent(this, MyAccount.class)));
		header.getRightTextView2().setText("Profile");
		header.getRightTextView2().setOnClickListener(v -> startActivity(new Intent(this, MyProfile.class)));
		((Footer) findViewById(R.id.footer)).setActivity(this);
		listView = findViewById(R.id.listView1);
		// Without the extra, no click listener is set, so tapping a row does nothing.
		if (getIntent().getBooleanExtra("SHOW_CHECK_IN", false)) {
			listView.setOnItemClickListener((parent, view, position, id) -> checkIn(appointments.get(position)));
		}
		new DownloadAppointments().execute();
	}

	void checkIn(final Map<String, String> appointment) {
		// Nothing is sent until the client confirms; Cancel only closes the dialog.
		new AlertDialog.Builder(this).setTitle("Check in")
				.setMessage("Check in for " + appointment.get("service") + " on " + appointment.get("appt_date") + "?")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Check in", (dialog, which) -> {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("salon_id", Globals.SALON_ID + "");
					// Check-in is keyed by slc_id and the appointment's id, not by client_id.
					params.put("slc_id", Globals.loadPreferences(this, "slc_id"));
					params.put("appointment_id", appointment.get("appointment_id"));
					Utils.makeServiceCall(this, Globals.URL_CHECK_IN, params, response -> {
						try {
							// A reply with a msg field is shown as is, whatever its outcome; a
							// reply without one shows the connection error.
							Utils.showIosAlert(this, "Check in", new JSONObject(response).getString("msg"));
						} catch (JSONException e) {
							Utils.showIosAlert(this, "", "Cannot connect to the server. Please try again later.");
						}
					});
				}).show();
	}

	class DownloadAppointments extends AsyncTask<Void, Void, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on the background thread, and the database write below happens here too, so it
			// stays off the main thread.
			String result = new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, Globals.loadPreferences(ConfirmAppts.this, "slc_id"));
			try {
				// A reply that is not JSON is only logged here; onPostExecute parses the same text
				// again and reports the error.
				JSONObject account = new JSONObject(result).optJSONObject("account");
				if (account != null) {
					new LastReceiptDB(ConfirmAppts.this).saveMyAccountData(account.optString("gc_balance"), account.optString("loyalty_points"), account.optString("tender"),
							account.optString("receipt_date"), account.optString("receipt_items"), account.optString("receipt_total"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			try {
				// A missing appointments array, or a missing field in any entry, shows the
				// connection error and returns before the adapter is set, so entries parsed before
				// the failure are not shown either.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("appointments");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Map<String, String> appointment = new HashMap<String, String>();
					appointment.put("appointment_id", obj.getString("appointment_id"));
					appointment.put("service", obj.getString("service"));
					appointment.put("appt_date", obj.getString("appt_date"));
					// Second row line: a date D and staff S give "D with S".
					appointment.put("details", obj.getString("appt_date") + " with " + obj.getString("staff"));
					appointments.add(appointment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(ConfirmAppts.this, "", "Cannot connect to the server. Please try again later.");
				return;
			}
			// The adapter is still set after this notice, so the list simply shows no rows.
			if (appointments.isEmpty()) {
				Utils.showIosAlert(ConfirmAppts.this, "", "You have no upcoming appointments.");
			}
			listView.setAdapter(new SimpleAdapter(ConfirmAppts.this, appointments, android.R.layout.simple_list_item_2,
					new String[]{"service", "details"}, new int[]{android.R.id.text1, android.R.id.text2}));
		}
	}
}
