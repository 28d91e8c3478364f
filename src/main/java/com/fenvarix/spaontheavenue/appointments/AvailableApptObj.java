/*
 * Holds one offered slot as six strings, each with a getter and setter.
 */
package com.fenvarix.spaontheavenue.appointments;

/**
 * One last minute appointment offered by the salon.
 */
public class AvailableApptObj {
	/**
	 * appt_id goes to the server as avail_appts_id. date and time are joined by one space both for
	 * the row and for the request.
	 */
	String appt_id, date, time, service, with, notes;

	public String getAppt_id() {
		return appt_id;
	}

	public void setAppt_id(String appt_id) {
		this.appt_id = appt_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getWith() {
		return with;
	}

	public void setWith(String with) {
		this.with = with;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
