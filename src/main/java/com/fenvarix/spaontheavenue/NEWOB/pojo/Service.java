package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One bookable service of a category. price is shown as sent, so it stays a String.
 * ischecked is local and marks the service as in the cart.
 */
public class Service {
    @SerializedName("service_id")
    @Expose
    public String serviceId;
    @SerializedName("service_name")
    @Expose
    public String serviceName;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("addons")
    @Expose
    public List<Addon> addons = new ArrayList<>();
    public boolean ischecked;
}
