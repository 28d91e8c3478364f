package com.fenvarix.spaontheavenue.NEWOB;

import android.view.View;

/**
 * typeoof 0: a tap on a chosen provider card (position is the card). typeoof 1: a pick from the
 * provider list (position is the pick, provider_position the card it replaces).
 */
public interface OnServiceProviderClickListener {
    void onServiceProviderClick(View v, int position, int typeoof, int provider_position);
}
