/*
 * Shows each slot of the chosen opening as a row giving service, provider, date, time and price,
 * and books them all with one request when the book button is tapped. The slot list parsed from
 * the "provider_list" extra feeds the rows, the request body and the extras passed on to
 * FinalConfirm. Whose booking it is comes from the "group_client_id" preference, which is read
 * only when the request starts.
 */
package com.fenvarix.spaontheavenue.bookonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.NEWOB.FinalConfirm;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.pojos.NormalResponseVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Review of the classic online booking: the opening picked on BookOnline (extra "provider_list",
 * the JSON of its slots), booked for the client, or for the group member picked in the Header.
 * A booking made opens FinalConfirm; a refusal shows the salon's message.
 */
public class BookConfirm extends Activity {

	/**
	 * Parsed once in onCreate, then read by Book for the request body and passed on to
	 * FinalConfirm as JSON.
	 */
	private List<Slot> slots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_confirm);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Confirm Booking");
		slots = new Gson().fromJson(getIntent().getStringExtra("provider_list"), new TypeToken<List<Slot>>() {
		}.getType());
		List<String> rows = new ArrayList<>();
		// startTime is split at "T" into date and time, so a time part of "14:30:00" shows as
		// "02:30 PM" after the formatted date, followed by two spaces and the price.
		for (Slot slot : slots)
			rows.add(slot.serviceName + " with " + slot.employeeName + "\n"
					+ Globals.formatDateStr(slot.startTime.split("T")[0], "yyyy-MM-dd", "MMM dd, yyyy") + " "
					+ Globals.convetTo12formatWithSeconds(slot.startTime.split("T")[1]) + "  $" + slot.price);
		((ListView) findViewById(R.id.lv_slots)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Book().execute();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so the label follows a member picked or cleared while this
		// screen was hidden. With no member picked the label is empty.
		String member = Globals.loadPreferences(this, "group_client_name");
		((TextView) findViewById(R.id.tv_booking_for)).setText(member.isEmpty() ? "" : "Booking for " + member);
	}

	private class Book extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;
		private String clientId;

		@Override
		protected void onPreExecute() {
			String member = Globals.loadPreferences(BookConfirm.this, "group_client_id");
			// An empty string, which loadPreferences returns for an unsaved key, means no member
			// was picked, so the logged-in client is booked.
			clientId = member.isEmpty() ? Globals.getClientId(BookConfirm.this) : member;
			pd = new CustomProgressDialog(BookConfirm.this);
			pd.setMessage("Booking...");
			// The dialog is not cancelable, so the screen takes no second tap on book while the
			// request runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... voids) {
			JsonObject body = new JsonObject();
			body.addProperty("salon_id", Globals.getSalonId());
			// The whole slot list goes under service_id. Start, end and provider come from the
			// first slot only, so slots needs at least one entry.
			body.add("service_id", new Gson().toJsonTree(slots));
			body.addProperty("client_id", clientId);
			body.addProperty("start_date", slots.get(0).startTime);
			body.addProperty("end_date", slots.get(0).endTime);
			body.addProperty("employee_id", slots.get(0).employeeId);
			body.addProperty("salon_with_addons", "1");
			return ServerMethod.postJson(Globals.NEW_OB_CONFIRM_APPOINTMENT, body);
		}

		@Override
		protected void onPostExecute(String s) {
			pd.dismiss();
			// An empty reply or one that doesn't parse ends in the generic error. A false status
			// shows the salon's own message.
			NormalResponseVo vo = TextUtils.isEmpty(s) ? null : Globals.getSpecificVo(s, NormalResponseVo.class);
			if (vo == null) {
				Utils.showIosAlert(BookConfirm.this, "", getString(R.string.something_went_wrong_text));
			} else if (!vo.getStatus()) {
				Utils.showIosAlert(BookConfirm.this, "", vo.getMessage());
			} else {
				List<String> names = new ArrayList<>();
				// Each provider is listed once, in slot order: slots with X, Y, X give "X and Y".
				for (Slot slot : slots)
					if (!names.contains(slot.employeeName))
						names.add(slot.employeeName);
				startActivity(new Intent(BookConfirm.this, FinalConfirm.class)
						.putExtra("provider_list", new Gson().toJson(slots))
						.putExtra("provider_names", TextUtils.join(" and ", names)));
				// Finishing means the back button can't return here after the booking is made.
				finish();
			}
		}
	}
}
