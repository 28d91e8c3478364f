/*
 * Shows the events of one module. It builds the request URL from the salon and module ids and
 * parses the JSON array into EventObj entries. It then lists them with EventsAdapter or, when none
 * were read, calls showIosAlertAndGoBack. Tapping a row passes that event's fields to EventDesc.
 */
package com.fenvarix.spaontheavenue.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the events of one events module ("title", "module_id" and "salon_id" extras). A row opens
 * EventDesc, which can add the event to the calendar.
 */
public class EventsList extends Activity {

	/**
	 * Filled by the response callback and read by the click listener, so list positions match
	 * indexes here.
	 */
	ArrayList<EventObj> events = new ArrayList<EventObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		final String titleStr = getIntent().getStringExtra("title") == null ? "Events" : getIntent().getStringExtra("title");
		int moduleId = getIntent().getIntExtra("module_id", 0);
		// Without a salon_id extra the app's own salon id is used.
		int salonId = getIntent().getIntExtra("salon_id", Globals.SALON_ID);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, titleStr);
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);
		lv.setOnItemClickListener((parent, view, position, id) -> {
			EventObj event = events.get(position);
			startActivity(new Intent(this, EventDesc.class)
					.putExtra("title", event.getName())
					.putExtra("desc", event.getDesc())
					.putExtra("content", event.getDesc())
					.putExtra("beginTime", event.getBeginTime())
					.putExtra("endTime", event.getEndTime())
					.putExtra("image", event.getImage()));
		});

		// With salon 12 and module 5 the path after EVENTS_DYN is "12/5/".
		Utils.makeServiceCall(this, Globals.EVENTS_DYN + salonId + "/" + moduleId + "/", null, response -> {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String date = obj.getString("event_date");
					String image = obj.optString("event_image");
					// An empty event_image stays empty instead of getting the upload prefix; begin
					// and end are the date, a space and the time.
					events.add(new EventObj(obj.getString("event_title"), obj.getString("event_description"), date,
							image.length() > 0 ? Globals.IMAGE_UPLOAD + image : "",
							date + " " + obj.getString("event_start_time"), date + " " + obj.getString("event_end_time")));
				}
			} catch (JSONException e) {
				// A bad entry ends the loop; events parsed before it are still listed, and if
				// there are none the alert below shows.
				e.printStackTrace();
			}
			if (events.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, titleStr, "There are no " + titleStr + " currently. Please check back later.");
			} else {
				lv.setAdapter(new EventsAdapter(this, events));
			}
		});
	}
}
