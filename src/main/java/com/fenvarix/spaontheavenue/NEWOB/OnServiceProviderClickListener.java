package com.fenvarix.spaontheavenue.NEWOB;

import android.view.View;

/**
 * mode 0: a tap on a chosen provider card (position is the card). mode 1: a pick from the
 * provider list (position is the pick, provider_position the card it replaces).
 */
public interface OnServiceProviderClickListener {
    void onServiceProviderClick(View v, int position, int mode, int provider_position);
}
