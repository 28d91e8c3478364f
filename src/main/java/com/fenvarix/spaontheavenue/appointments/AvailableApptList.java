/*
 * Lists the last minute slots from the static availableApt and books one on tap. take checks the
 * saved contact details, then asks for confirmation and runs TakeAppt, which posts the booking off
 * the UI thread. On an "Inserted" reply, TakeAppt drops the slot and refreshes the rows. Every
 * reply ends in a dialog.
 */
package com.fenvarix.spaontheavenue.appointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.Reservation;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Last minute appointments. The caller fills availableApt before starting this screen. Tapping one
 * takes it: it is requested like the request form does (same address, name, email and phone saved
 * by that form), with the slot's id so that the salon stops offering it. Without saved contact
 * details the request form opens instead, preselected with the service and provider.
 */
public class AvailableApptList extends Activity {

	/**
	 * This shared static list is read live by the adapter, so whoever changes it while this screen
	 * shows it must then call notifyDataSetChanged.
	 */
	public static List<AvailableApptObj> availableApt = new ArrayList<>();
	/**
	 * The adapter is kept as a field so TakeAppt can refresh the rows after removing a booked
	 * slot.
	 */
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_view);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Last Minute Appts");
		ListView listView = findViewById(R.id.androidlist);
		adapter = new BaseAdapter() {
			public int getCount() {
				return availableApt.size();
			}

			public Object getItem(int position) {
				return availableApt.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row gets all four texts overwritten, so nothing from an earlier
				// position remains.
				if (convertView == null)
					convertView = LayoutInflater.from(AvailableApptList.this).inflate(R.layout.custom_row, parent, false);
				AvailableApptObj obj = availableApt.get(position);
				((TextView) convertView.findViewById(R.id.make)).setText(obj.getService());
				((TextView) convertView.findViewById(R.id.date)).setText(obj.getDate() + " " + obj.getTime());
				((TextView) convertView.findViewById(R.id.status)).setText("With: " + obj.getWith());
				((TextView) convertView.findViewById(R.id.desc)).setText(obj.getNotes());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				take(availableApt.get(position));
			}
		});
	}

	private void take(final AvailableApptObj obj) {
		String name = Globals.loadPreferences(this, "reviewName");
		String phone = Globals.loadPreferences(this, "reviewPhone");
		String email = Globals.loadPreferences(this, "reviewEmail");
		// The name must be non-empty, and the phone and email must pass Globals' checks. Any
		// failure sends the user to the full form.
		if (name.isEmpty() || !Globals.isValidMobile(phone) || !Globals.emailValidate(email)) {
			startActivity(new Intent(this, Reservation.class).putExtra("service_name", obj.getService())
					.putExtra("stylist_name", obj.getWith()));
			return;
		}
		// name, email and phone are passed in that order, matching params[0], params[1] and
		// params[2] in doInBackground.
		new CustomDialog(this).title(Globals.SALON_NAME)
				.message("Book " + obj.getService() + " with " + obj.getWith() + " on " + obj.getDate() + " at " + obj.getTime() + "?")
				.positiveButton("Book", dialog -> new TakeAppt(obj).execute(name, email, phone))
				.negativeButton("Cancel", null).show();
	}

	private class TakeAppt extends AsyncTask<String, Void, String> {
		private final AvailableApptObj obj;
		private ProgressDialog pd;

		TakeAppt(AvailableApptObj obj) {
			this.obj = obj;
		}

		@Override
		protected void onPreExecute() {
			pd = new CustomProgressDialog(AvailableApptList.this);
			// The dialog cannot be cancelled, so it covers the screen until onPostExecute closes
			// it.
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<BasicNameValuePair> param = new ArrayList<>();
			param.add(new BasicNameValuePair("action", "Add"));
			// An empty appoinmentId together with action "Add" makes this a new request.
			param.add(new BasicNameValuePair("appoinmentId", ""));
			// The slot's id tells the server which offered slot is being taken.
			param.add(new BasicNameValuePair("avail_appts_id", obj.getAppt_id()));
			param.add(new BasicNameValuePair("name", params[0]));
			param.add(new BasicNameValuePair("email", params[1]));
			param.add(new BasicNameValuePair("phone", params[2]));
			param.add(new BasicNameValuePair("service", obj.getService()));
			param.add(new BasicNameValuePair("appdate", obj.getDate() + " " + obj.getTime()));
			param.add(new BasicNameValuePair("info", "Last minute appointment"));
			param.add(new BasicNameValuePair("user_device_type", "Android"));
			param.add(new BasicNameValuePair("service_providers", obj.getWith()));
			param.add(new BasicNameValuePair("udid", ServerMethod.getUdid()));
			// The request path is APPT_ADD_DYN plus the saved "apptid" preference and a trailing
			// slash.
			return new ServerMethod().addEditAppt(Globals.APPT_ADD_DYN + Globals.loadPreferences(AvailableApptList.this, "apptid") + "/", param);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.cancel();
			String message;
			// Success is recognised only by "Inserted" appearing in the reply. Any other non-empty
			// reply is shown as is.
			if (result.contains("Inserted")) {
				// AvailableApptObj does not override equals, so remove drops the exact tapped
				// instance.
				availableApt.remove(obj);
				adapter.notifyDataSetChanged();
				message = "We will be in touch within 1 business day of receiving your request to confirm your appointment.";
			} else {
				message = result.isEmpty() ? "Error occured. Please try again." : result;
			}
			new CustomDialog(AvailableApptList.this).title(Globals.SALON_NAME).message(message).positiveButton("OK", null).show();
		}
	}
}
