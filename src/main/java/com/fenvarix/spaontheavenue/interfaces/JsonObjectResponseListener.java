/*
 * Callback that hands back a successful response body as a string.
 */
package com.fenvarix.spaontheavenue.interfaces;

public interface JsonObjectResponseListener {
	void onJsonObjectResponseSuccess(String response);
}
