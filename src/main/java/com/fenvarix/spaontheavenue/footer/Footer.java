/*
 * A footer bar that inflates its own layout and wires three image views to three actions. One
 * places a call, one opens a mail chooser addressed to SpaHome.emailString, and one opens map
 * directions to SpaHome.lat and SpaHome.lon. Every click handler works through mActivity, so the
 * hosting screen must call setActivity before the user can tap.
 */
package com.fenvarix.spaontheavenue.footer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvarix.spaontheavenue.Call;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.constants.Globals;

public class Footer extends LinearLayout {

	private ImageView call, mail, directions;
	/**
	 * Used only to start activities from the click handlers, and null until setActivity runs.
	 */
	private Activity mActivity;

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.footer, this, true);

		call = findViewById(R.id.footer_call);
		mail = findViewById(R.id.footer_mail);
		directions = findViewById(R.id.footer_directions);

		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new Call().call(mActivity);
			}
		});

		mail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// A send intent with a single recipient and a fixed subject, wrapped in a chooser
				// so the user picks the mail app.
				Intent mail = new Intent(Intent.ACTION_SEND);
				mail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mail.setType("plain/text");
				mail.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { SpaHome.emailString });
				mail.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Contact Form from App");
				mActivity.startActivity(Intent.createChooser(mail,
						"Send mail via"));
			}
		});

		directions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				directions();
			}
		});

	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * On Kindle Fire the URL is a web maps link; on other devices it uses the google.navigation
	 * scheme, so lat 40.1 and lon -74.2 give "google.navigation:q=40.1,-74.2". That URL is used
	 * only when the maps package is installed; otherwise the https maps link opens.
	 */
	void directions() {
		String geoCodeString = null;
		try {
			geoCodeString = SpaHome.lat + "," + SpaHome.lon;
			String url;
			if (Globals.isKindleFire()) {
				url = "http://maps.google.com/?q=" + geoCodeString;
			} else {
				url = "google.navigation:q=" + geoCodeString;
			}

			if (Globals.appInstalledOrNot(mActivity,
					mActivity.getString(R.string.maps_package))) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				mActivity.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://maps.google.com/maps?q=" + SpaHome.lat
								+ "," + SpaHome.lon));
				mActivity.startActivity(intent);
			}

		} catch (ActivityNotFoundException e) {
			// If no app can handle the chosen URL, the https maps link opens instead.
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://maps.google.com/maps?q=" + SpaHome.lat + ","
							+ SpaHome.lon));
			mActivity.startActivity(intent);
		}
	}
}
