package com.fenvarix.spaontheavenue.integration;

import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;

/**
 * A new appointment booked online after signing in.
 */
public class NewAppts extends MianOBPageIndicatorActivity {
}
