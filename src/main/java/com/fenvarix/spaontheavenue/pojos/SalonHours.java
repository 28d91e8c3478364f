package com.fenvarix.spaontheavenue.pojos;

/**
 * Opening hours of one weekday, times as "hh:mm a" (e.g. "09:00 AM"); empty times mean closed.
 */
public class SalonHours {
	private String mday;
	private String start_time;
	private String end_time;

	public String getMday() {
		return mday;
	}

	public void setMday(String mday) {
		this.mday = mday;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
