/*
 * Shows the appointment held in the static apptObj as bold-labelled HTML lines in one TextView,
 * plus an optional uploaded image. onCreate sets the header and closes the screen when apptObj is
 * null. Otherwise it adds a line for each non-empty field in a fixed order.
 */
package com.fenvarix.spaontheavenue.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.squareup.picasso.Picasso;

/**
 * Read-only view of an appointment that is no longer pending (confirmed, cancelled, recommended or
 * responded). AppointmentList sets apptObj before starting it.
 */
public class ApptInfo extends Activity {

	/**
	 * Because the field is static, it stays set after this screen closes and must be assigned
	 * before each start. A recreated process starts with it null.
	 */
	public static ApptObj apptObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appt_info);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Appointment Info");
		if (apptObj == null) {
			finish();
			return;
		}
		StringBuilder sb = new StringBuilder();
		addLine(sb, "Status", apptObj.getStatus());
		addLine(sb, "Date", apptObj.getApptDate());
		// Runs of two or more '#' collapse to one. Then '#' and '~' become ';', and every ';'
		// becomes ", ". For example, "Cut##Color~Style" gives "Cut, Color, Style".
		addLine(sb, "Service", apptObj.getService().replaceAll("(#)\\1{1,}", "$1").replace("#", ";").replace("~", ";").replace(";", ", "));
		addLine(sb, "Service Provider(s)", apptObj.getServiceProviders());
		addLine(sb, "Name", apptObj.getName());
		addLine(sb, "Email", apptObj.getEmail());
		addLine(sb, "Phone", apptObj.getPhone());
		addLine(sb, "Additional Info", apptObj.getAddlInfo());
		addLine(sb, "Response", apptObj.getResponse());
		addLine(sb, "Recommendations", apptObj.getRecommendations());
		addLine(sb, "Recommendation Notes", apptObj.getRecommendationNotes());
		((TextView) findViewById(R.id.text)).setText(Html.fromHtml(sb.toString()));

		// The image value is a path appended to Globals.IMAGE_UPLOAD; loading_icon shows while
		// Picasso fetches it.
		if (!TextUtils.isEmpty(apptObj.getImage())) {
			ImageView image = findViewById(R.id.image);
			image.setVisibility(View.VISIBLE);
			Picasso.get().load(Globals.IMAGE_UPLOAD + apptObj.getImage())
					.placeholder(R.drawable.loading_icon).into(image);
		}
	}

	// Empty values are left out.
	private static void addLine(StringBuilder sb, String label, String value) {
		// Empty values, null and the literal text "null" are skipped. Other values are
		// HTML-escaped, so a '<' in the data shows as text instead of becoming markup.
		if (!TextUtils.isEmpty(value) && !value.equals("null"))
			sb.append("<b>").append(label).append(":</b> ").append(TextUtils.htmlEncode(value)).append("<br/><br/>");
	}
}
