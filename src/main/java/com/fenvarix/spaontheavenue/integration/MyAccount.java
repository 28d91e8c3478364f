/*
 * Shows account details held on the device and fetches prescriptions for the current client.
 * onCreate loads stored data from LastReceiptDB into the static LastReceipt.details list. onClick
 * reads that list's first entry to answer gift card, loyalty and receipt taps. The prescriptions
 * tap runs getPrescriptions, which fills the static Prescriptions.presc_list before opening that
 * screen.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends Activity implements View.OnClickListener{
	Context ct;
	LastReceiptDB lrd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		ct = this;
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "MY ACCOUNT");
		lrd = new LastReceiptDB(ct);
		// Reloaded on every create. onClick assumes the list holds at least one entry.
		LastReceipt.details = lrd.getMyAccountData();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gc_bal:
			// A null value, the literal text "null" or a blank value is shown as 0.
			String gcValue = LastReceipt.details.get(0).getGcbal();
			// A null, the literal text "null" or a blank value is shown as 0.
			if (gcValue == null || gcValue.equals("null") || gcValue.trim().equals("")) {
				gcValue = "0";
			}
			Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your Gift Card Balance : " +gcValue);
			break;
		case R.id.loyalty_pts:
			String loyaltyValue = LastReceipt.details.get(0).getLoyaltyPts();
			if (loyaltyValue == null || loyaltyValue.equals("null") || loyaltyValue.trim().equals("")) {
				loyaltyValue = "0";
			}
			Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your Loyalty Points : " +loyaltyValue);
			break;
		case R.id.mylast_receipt:
			try {
				// A positive tender value opens the receipt, and "0" or a negative value gives the
				// unavailable alert. Null or non-numeric text throws NumberFormatException and
				// gives the "not available at this time" alert.
				if (Integer.parseInt(LastReceipt.details.get(0).getTender()) > 0)
					startActivity(new Intent(this, LastReceipt.class));
				else
					Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your last receipt not available");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your last receipt is not available at this time");
			}
			
			break;
		case R.id.prescriptions:
			new getPrescriptions().execute();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Result codes: 0 means the list was filled and the screen opens, 1 an empty array, 2 an
	 * unreadable reply or missing key, and 3 a false status. onPostExecute turns each code into an
	 * alert or the Prescriptions screen.
	 */
	class getPrescriptions extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(MyAccount.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// The client id is appended directly to the endpoint, so ConfirmAppts.clientId must be
			// set before this runs.
			String result = ServerMethod.getSourceCode(Globals.INTEGRATION_CLIENT_PRESCRIPTIONS
					+ ConfirmAppts.clientId);
			try {
				JSONObject resObj = new JSONObject(result);
				boolean status = resObj.getBoolean("status");
				if (status) {
					JSONArray jsonArr = resObj
							.getJSONArray("prescriptions");
					// Returning before the clear leaves any earlier list untouched.
					if(jsonArr.length() == 0){
						return 1;
					}
					Prescriptions.presc_list.clear();
					// Every item needs all nine keys. A missing key throws and returns 2, leaving
					// the list partly rebuilt.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.getJSONObject(i);
						PrescObj o = new PrescObj();
						o.setId(obj.getString("id"));
						o.setStaff_id(obj.getString("staff_id"));
						o.setGuest(obj.getString("guest"));
						o.setStylist(obj.getString("stylist"));
						o.setNote(obj.getString("note"));
						o.setStatus(obj.getString("status"));
						o.setRead(obj.getString("read"));
						o.setSlc_id(obj.getString("slc_id"));
						o.setCreated(obj.getString("created"));
						Prescriptions.presc_list.add(o);
					}

				} else {
					return 3;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return 2;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pd.cancel();
			if(result == 1){
				Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "No prescriptions available");
			}
			else if(result == 2){
				Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Error occured. Please try again later");
			}
			else if(result == 3){
				Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "No Prescriptions found");
			}
			else{
				Intent i = new Intent(MyAccount.this, Prescriptions.class);
				startActivity(i);
			}
		}

	}
}
