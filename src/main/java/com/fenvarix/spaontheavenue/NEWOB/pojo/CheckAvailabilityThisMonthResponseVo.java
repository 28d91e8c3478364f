package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Days (yyyy-MM-dd) that have openings for the chosen services and providers.
 */
public class CheckAvailabilityThisMonthResponseVo {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("dates")
    @Expose
    private ArrayList<String> dates;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<String> getDates() {
        return dates;
    }
}
