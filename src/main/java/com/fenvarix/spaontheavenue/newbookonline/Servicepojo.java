/*
 * Gson target for a services reply: the status flag and the category's service list, which is null
 * when the key is absent.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Servicepojo {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("services")
    @Expose
    public List<Service> services;
}
