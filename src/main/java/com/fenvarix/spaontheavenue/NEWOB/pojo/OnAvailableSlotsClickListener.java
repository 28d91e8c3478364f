/*
 * Single-method callback receiving a clicked view and an int position.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import android.view.View;

public interface OnAvailableSlotsClickListener {
    void onAvailableSlotsClick(View view, int position);
}
