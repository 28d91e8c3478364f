// Part of the maker's utility library (utilslib).
package com.fenvarix.utilslib.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner progress dialog that a touch outside does not close. Callers set the message and
 * whether Back may cancel it.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCanceledOnTouchOutside(false);
    }
}
