/*
 * Inflates the services footer through data binding and passes itself as the binding variable, so
 * the layout's actions reach home, contactUs, map and callUs. While being built, it asks
 * BeaconUtils for the salon information of LibGlobals.getSalonId() and keeps the "config_phone"
 * value for callUs. The phone number stays null until that response arrives and parses. Navigation
 * goes two ways: home posts a local broadcast, and the other actions start activities directly.
 */
package com.fenvarix.wacclientlib.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.beaconlib.BeaconUtils;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.spaontheavenue.ContactUs;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.databinding.ServicesFooterBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFooter extends LinearLayout {

    ServicesFooterBinding servicesFooterBinding;
    /**
     * Written by the salon-info callback and read by callUs; null until a response with
     * "config_phone" has been parsed.
     */
    private String configPhoneNumber;

    public ServicesFooter(Context context) {
        super(context);
        init();
    }

    public ServicesFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServicesFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServicesFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors call this, so each footer instance inflates its own layout and sends
     * its own salon-info request. Passing true for attachToRoot adds the layout as a child of this
     * LinearLayout.
     */
    void init() {
        servicesFooterBinding = DataBindingUtil.inflate((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.services_footer, this,
                true);
        servicesFooterBinding.setBinding(this);
        BeaconUtils.getSalonInformationModules(getContext(), LibGlobals.getSalonId(), new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                try {
                    // An unparseable response or a missing "config_phone" key throws
                    // JSONException. It is logged and the number keeps its old value, null on the
                    // first call.
                    JSONObject salonInfoObject = new JSONObject(response);
                    configPhoneNumber = salonInfoObject.getString("config_phone");
                } catch (JSONException e) {
                    Utils.log(this, "e.getMessage() : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void home() {
        Utils.log(ServicesFooter.this, "home().");
        // Does not navigate itself; whoever has registered for "navigateToSpaHome" on the local
        // bus acts on it, with getHideSplash set to true.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("navigateToSpaHome").putExtra("getHideSplash", true));
    }

    public void contactUs() {
        Utils.log(ServicesFooter.this, "contactUs().");

        // Starts the activity with the view's context and no NEW_TASK flag, so the footer must
        // live inside an Activity.
        getContext().startActivity(new Intent(getContext(), ContactUs.class));
    }

    public void map() {
        Utils.log(ServicesFooter.this, "map().");
        try {
            // The target class is looked up by name at run time. If it is absent, the
            // ClassNotFoundException is caught and printed, and nothing opens.
            getContext().startActivity(new Intent(getContext(), Class.forName("com.fenvarix.spaontheavenue.DirectionsHome")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callUs() {
        Utils.log(ServicesFooter.this, "callUs().");
        Utils.log(ServicesFooter.this, "configPhoneNumber : " + configPhoneNumber);

        // The number may still be null here if the salon-info response has not arrived or failed
        // to parse.
        LibGlobals.call(getContext(), configPhoneNumber);
    }
}
