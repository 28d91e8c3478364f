package com.fenvarix.spaontheavenue.newbookonline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service of a category. Serializable because the per-category cache travels in a Bundle.
 */
public class Service implements Serializable {
    @SerializedName("service_id")
    @Expose
    public String serviceId;
    @SerializedName("service_name")
    @Expose
    public String serviceName;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("price")
    @Expose
    public String price;
}
