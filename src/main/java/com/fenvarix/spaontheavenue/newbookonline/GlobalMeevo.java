/*
 * Builds each online-booking endpoint URL by appending a path to one shared base, so changing
 * BASE_URL moves all of them.
 */
package com.fenvarix.spaontheavenue.newbookonline;

public class GlobalMeevo {
    public static final String BASE_URL = "https://api.example/api/onlinebooking/";
    public static final String SERVICES = BASE_URL + "services";
    public static final String CATEGORY = BASE_URL + "categories";
    public static final String EMPLOYEES_AND_ADDONS = BASE_URL + "employees_and_addons";
    public static final String SLOTS = BASE_URL + "slots";

    public static final String CONFIRM_APPOINTMENT = BASE_URL + "confirm-appointment";
    public static final String CANCEL_APPOINTMENT = BASE_URL + "cancel-appointment";

}
