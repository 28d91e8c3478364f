/*
 * Gson-mapped record for one service provider, with every JSON value read into a String field
 * under the key named in its annotation.
 */
package com.fenvarix.spaontheavenue.NEWOB.ProviderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Serviceprovider {

    @SerializedName("staff_id")
    @Expose
    public String staffId;
    @SerializedName("employee_iid")
    @Expose
    public String employeeIid;
    @SerializedName("employee_ccode")
    @Expose
    public String employeeCcode;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("service_cdescript")
    @Expose
    public String serviceCdescript;


    /**
     * These two carry no Gson annotations, unlike the fields above, and start as empty strings, so
     * readers get "" rather than null until something sets them.
     */
    public String service_name = "",service_id = "";

}
