// Part of the maker's utility library (utilslib).
package com.fenvarix.utilslib.interfaces;

/**
 * Callbacks for the two buttons of the iOS style dialog.
 */
public interface CustomDialogButtonClicksListener {
    void positiveButtonClick();

    void negativeButtonClick();
}
