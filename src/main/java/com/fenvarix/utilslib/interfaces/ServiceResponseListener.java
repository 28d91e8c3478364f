// Part of the maker's utility library (utilslib).
package com.fenvarix.utilslib.interfaces;

/**
 * Receives the raw text of a service call on the UI thread ("" when the call failed).
 */
public interface ServiceResponseListener {
    void onServiceResponse(String response);
}
