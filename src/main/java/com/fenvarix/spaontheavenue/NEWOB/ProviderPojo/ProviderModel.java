/*
 * Gson-mapped openings response: a message, a Boolean status, two counts and the list of openings,
 * which stays null when the "openings" key is absent.
 */
package com.fenvarix.spaontheavenue.NEWOB.ProviderPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("num_services")
    @Expose
    public Integer numServices;
    @SerializedName("num_openings")
    @Expose
    public Integer numOpenings;
    @SerializedName("openings")
    @Expose
    public List<Opening> openings = null;

}
