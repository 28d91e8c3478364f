// Part of the maker's beacon library (beaconlib).
package com.fenvarix.beaconlib;

import android.content.Context;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

/**
 * Salon look-ups used by the beacon features.
 */
public class BeaconUtils {

    private static final String SALON_DATA = System.getProperty("spa.backend", "https://backend.example/") + "salondata/";

    /**
     * Fetches the salon's information and modules (phone, hours, modules ...) and hands the raw
     * JSON to the listener on the UI thread ("" on failure).
     */
    public static void getSalonInformationModules(Context context, String salonId, ServiceResponseListener serviceResponseListener) {
        Utils.makeServiceCall(context, SALON_DATA + salonId + "/", null, serviceResponseListener);
    }
}
