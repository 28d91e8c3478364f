package com.fenvarix.spaontheavenue.constants;

/**
 * Request parameter names shared by the booking calls.
 */
public class Keys {
	public static final String employee_id = "employee_id";
	public static final String salon_id = "salon_id";
	public static final String service_id = "service_id";
}
