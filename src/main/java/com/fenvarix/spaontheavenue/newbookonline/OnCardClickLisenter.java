/*
 * Callback that receives the tapped view and its adapter position when a saved card row is
 * clicked.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.view.View;

public interface OnCardClickLisenter {
    public void onCardClick(View view, int pos);
}
