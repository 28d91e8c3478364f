/*
 * Loads the salon's services into a multiple-choice list. When a date is picked, it asks for the
 * openings that fit every ticked service and lists their start times. The services list and the
 * service rows share positions, as do openings and the time rows, so a tapped row indexes straight
 * into its backing list. GetServices runs once from onCreate, and GetSlots runs after each date is
 * picked and replaces the previous openings. Tapping a time hands that opening's slots, as JSON,
 * to BookConfirm.
 */
package com.fenvarix.spaontheavenue.bookonline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.NEWOB.pojo.BookingPojo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Category;
import com.fenvarix.spaontheavenue.NEWOB.pojo.GetSlotsVo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Service;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The classic online booking (salon setting online_booking_design "0"): the services to tick, a
 * date, then the times the salon can do them on that day, each with any provider. A time opens
 * BookConfirm. Same endpoints as the paged booking; the Header offers booking for a group member.
 */
public class BookOnline extends Activity {

	/**
	 * Filled in row order by GetServices, so index i matches position i of lvServices.
	 */
	private final List<Service> services = new ArrayList<>();
	/**
	 * Each entry is one opening: a list of slots, one per ticked service. GetSlots refills it in
	 * the order of the times shown.
	 */
	private final List<List<Slot>> openings = new ArrayList<>();
	private ListView lvServices, lvTimes;
	private TextView tvNoSlots;
	private Button btnDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_online);
		// Each booking is for the client unless a group member is picked again.
		Globals.savePreferences(this, "group_client_id", "");
		Globals.savePreferences(this, "group_client_name", "");
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Book Online");
		lvServices = findViewById(R.id.lv_services);
		lvTimes = findViewById(R.id.lv_times);
		tvNoSlots = findViewById(R.id.tv_no_slots);
		btnDate = findViewById(R.id.btn_date);
		btnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Openings are asked for per ticked service, so the date picker only opens once at
				// least one service is ticked.
				if (selectedServices().isEmpty()) {
					Utils.showIosAlert(BookOnline.this, "", "Please select service");
					return;
				}
				Calendar c = Calendar.getInstance();
				// The picker opens on today. Its month is zero-based, so month 0 and day 5 become
				// "01" and "05" in the yyyy-MM-dd text passed to GetSlots.
				DatePickerDialog picker = new DatePickerDialog(BookOnline.this, (view, year, month, day) ->
						new GetSlots().execute(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				// Days before today can't be picked; the limit sits one second before now.
				picker.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
				picker.show();
			}
		});
		lvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes openings directly, because GetSlots adds each opening and its
				// time label in the same loop.
				startActivity(new Intent(BookOnline.this, BookConfirm.class)
						.putExtra("provider_list", new Gson().toJson(openings.get(position))));
			}
		});
		new GetServices().execute();
	}

	private List<Service> selectedServices() {
		List<Service> selected = new ArrayList<>();
		// This can be null, for instance while the list allows no choices; then no service counts
		// as selected.
		SparseBooleanArray checked = lvServices.getCheckedItemPositions();
		for (int i = 0; i < services.size(); i++)
			if (checked != null && checked.get(i))
				selected.add(services.get(i));
		return selected;
	}

	private class GetServices extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new CustomProgressDialog(BookOnline.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... voids) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("salon_id", Globals.getSalonId()));
			return ServerMethod.postData2(Globals.NEW_OB_CAT_SERVICE, params);
		}

		@Override
		protected void onPostExecute(String s) {
			pd.dismiss();
			BookingPojo bookingPojo = TextUtils.isEmpty(s) ? null : Globals.getSpecificVo(s, BookingPojo.class);
			if (bookingPojo == null || !bookingPojo.status) {
				Utils.showIosAlert(BookOnline.this, "", bookingPojo == null ? getString(R.string.something_went_wrong_text) : bookingPojo.message);
				return;
			}
			List<String> names = new ArrayList<>();
			// Categories are flattened into one list. services is only appended to, and positions
			// stay matched because this task runs once per screen.
			for (Category category : bookingPojo.categories)
				for (Service service : category.services) {
					services.add(service);
					// Each row reads as the name, two spaces, then the price after "$".
					names.add(service.serviceName + "  $" + service.price);
				}
			lvServices.setAdapter(new ArrayAdapter<>(BookOnline.this, android.R.layout.simple_list_item_multiple_choice, names));
		}
	}

	/**
	 * The openings of one day (yyyy-MM-dd) for the ticked services, back to back, any provider.
	 */
	private class GetSlots extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;
		private String day;
		private List<Service> chosen;

		@Override
		protected void onPreExecute() {
			// The ticked services are read here on the UI thread, since the list view must not be
			// touched from doInBackground.
			chosen = selectedServices();
			pd = new CustomProgressDialog(BookOnline.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... days) {
			day = days[0];
			JsonArray serviceArray = new JsonArray();
			for (Service service : chosen) {
				JsonObject entry = new JsonObject();
				entry.addProperty("service_id", service.serviceId);
				// "0" is sent as the provider for each service and for the whole request, and each
				// service carries an empty add-ons object.
				entry.addProperty("employee_id", "0");
				entry.add("addons", new JsonObject());
				serviceArray.add(entry);
			}
			JsonObject body = new JsonObject();
			body.addProperty("client_id", Globals.getClientId(BookOnline.this));
			body.addProperty("date_type", "2094");
			body.addProperty("employee_id", "0");
			// Start and end date are both the picked day, so the reply covers that one day. Both
			// times are left empty.
			body.addProperty("end_date", day);
			body.addProperty("end_time", "");
			body.addProperty("salon_id", Globals.getSalonId());
			body.addProperty("start_date", day);
			body.addProperty("start_time", "");
			body.addProperty("time_type", "2095");
			body.addProperty("salon_with_addons", "1");
			body.add("service_id", serviceArray);
			return ServerMethod.postJson(Globals.NEW_OB_SLOTS, body);
		}

		@Override
		protected void onPostExecute(String s) {
			pd.dismiss();
			// The button shows the picked day in "MMM dd, yyyy" form even when the request fails.
			btnDate.setText(Globals.formatDateStr(day, "yyyy-MM-dd", "MMM dd, yyyy"));
			GetSlotsVo vo = TextUtils.isEmpty(s) ? null : Globals.getSpecificVo(s, GetSlotsVo.class);
			// Earlier openings are cleared before the refill, so a tapped time never picks an
			// opening from a previous day.
			openings.clear();
			List<String> times = new ArrayList<>();
			if (vo != null && vo.getStatus()) {
				for (List<Slot> opening : vo.getSlots()) {
					openings.add(opening);
					// Each time label is the first slot's start: the part after "T", in 12-hour
					// form.
					times.add(Globals.convetTo12formatWithSeconds(opening.get(0).startTime.split("T")[1]));
				}
			}
			// The no-slots text shows only when no time is listed. It carries the server's
			// message, or the generic error when the reply didn't parse.
			tvNoSlots.setVisibility(times.isEmpty() ? View.VISIBLE : View.GONE);
			tvNoSlots.setText(vo == null ? getString(R.string.something_went_wrong_text) : vo.getMessage());
			lvTimes.setAdapter(new ArrayAdapter<>(BookOnline.this, android.R.layout.simple_list_item_1, times));
		}
	}
}
