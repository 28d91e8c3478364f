/*
 * Callback pair for a dialog's positive and negative button clicks.
 */
package com.fenvarix.spaontheavenue.interfaces;

public interface CustomDialogButtonClicksListener {
	void positiveButtonClick();

	void negativeButtonClick();
}
