package com.fenvarix.spaontheavenue.integration;

/**
 * The confirmed appointments as opened from a notification or the check-in ("title" and
 * "SHOW_CHECK_IN" extras).
 */
public class MillList extends ConfirmAppts {
}
