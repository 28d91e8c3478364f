/*
 * Holds one provider as Gson reads it, with private fields reached only through toServiceprovider,
 * which turns it into the card type the provider pages show.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.fenvarix.spaontheavenue.NEWOB.ProviderModel.Serviceprovider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One provider who performs a service.
 */
public class Employee {
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * The provider as a card of the given service.
     */
    public Serviceprovider toServiceprovider(String serviceId, String serviceName) {
        // Copies the four provider fields as they are and stamps the service, so one employee who
        // performs two services becomes two separate cards.
        Serviceprovider serviceprovider = new Serviceprovider();
        serviceprovider.employeeIid = employeeId;
        serviceprovider.firstname = firstname;
        serviceprovider.lastname = lastname;
        serviceprovider.photo = photo;
        serviceprovider.service_id = serviceId;
        serviceprovider.service_name = serviceName;
        return serviceprovider;
    }
}
