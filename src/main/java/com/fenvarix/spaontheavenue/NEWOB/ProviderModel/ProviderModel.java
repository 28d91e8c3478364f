/*
 * Gson-mapped reply holding an integer status and the service provider list, which stays null when
 * the "serviceproviders" key is absent.
 */
package com.fenvarix.spaontheavenue.NEWOB.ProviderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderModel {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("serviceproviders")
    @Expose
    public List<Serviceprovider> serviceproviders = null;


}
