package com.fenvarix.spaontheavenue.async;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.pojos.SalonHours;

/**
 * Stores the week loaded with the salon data (Globals.salonHours) as the text of the Hours screen,
 * one day a line such as "Monday: 09:00 AM - 07:00 PM". An empty week leaves the stored text.
 */
public class GetSalonHours extends AsyncTask<Void, Void, Void> {
	private final Context ctx;

	public GetSalonHours(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		StringBuilder hours = new StringBuilder();
		for (SalonHours day : Globals.salonHours) {
			if (hours.length() > 0)
				hours.append("\n");
			if (day.getStart_time().isEmpty() || day.getEnd_time().isEmpty())
				hours.append(day.getMday()).append(": Closed");
			else
				hours.append(day.getMday()).append(": ").append(day.getStart_time()).append(" - ").append(day.getEnd_time());
		}
		if (hours.length() > 0)
			Globals.savePreferences(ctx, "salon_hours", hours.toString());
		return null;
	}
}
