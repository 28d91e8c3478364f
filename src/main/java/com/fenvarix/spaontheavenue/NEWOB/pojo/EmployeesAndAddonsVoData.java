/*
 * One service in the providers answer, with its id, its name and the employees who perform it,
 * filled by Gson from the keys shown.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeesAndAddonsVoData {
    @SerializedName("service_id")
    @Expose
    private String serviceId;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    @SerializedName("employees")
    @Expose
    private List<Employee> employees;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Null when the employees key is missing.
     */
    public List<Employee> getEmployees() {
        return employees;
    }
}
