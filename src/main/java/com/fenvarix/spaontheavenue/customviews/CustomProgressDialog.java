package com.fenvarix.spaontheavenue.customviews;

import android.content.Context;

/**
 * The app's progress dialog: the same spinner dialog as the utility library's.
 */
public class CustomProgressDialog extends com.fenvarix.utilslib.customviews.CustomProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
