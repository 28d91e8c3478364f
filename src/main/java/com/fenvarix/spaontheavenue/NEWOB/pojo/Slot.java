/*
 * Gson-mapped slot carrying times, service, employee, price and resource details, plus three
 * unannotated fields. Most mapped fields are public; resource ids, employee type and the requested
 * flag are private behind getters and setters.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Slot {

    @SerializedName("display_time")
    @Expose
    public String display_time;
    @SerializedName("start_time")
    @Expose
    public String startTime;
    @SerializedName("end_time")
    @Expose
    public String endTime;
    @SerializedName("duration")
    @Expose
    public String duration;
    @SerializedName("service_id")
    @Expose
    public String serviceId;
    @SerializedName("employee_id")
    @Expose
    public String employeeId;
    /**
     * Mapped from the JSON key "price"; the separate nprice field further down has no annotation,
     * so the two can hold different values.
     */
    @SerializedName("price")
    @Expose
    public Integer price;
    @SerializedName("service_name")
    @Expose
    public String serviceName;
    @SerializedName("employee_name")
    @Expose
    public String employeeName;
    @SerializedName("employeeType")
    @Expose
    private Integer employeeType;

    @SerializedName("display_employee_name")
    @Expose
    public String displayEmployeeName;
    @SerializedName("employee_image")
    @Expose
    public String emp_img;
    @SerializedName("payment_status")
    @Expose
    public Boolean payment_status;
    @SerializedName("resource_id")
    @Expose
    private String resourceId;
    @SerializedName("resource_unit_id")
    @Expose
    private String resourceUnitId;
    @SerializedName("isRequested")
    @Expose
    private Boolean isRequested;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceUnitId() {
        return resourceUnitId;
    }

    public void setResourceUnitId(String resourceUnitId) {
        this.resourceUnitId = resourceUnitId;
    }

    /**
     * Returns the boxed Boolean, so it is null when "isRequested" was absent from the JSON;
     * unboxing it into a boolean then throws.
     */
    public Boolean getRequested() {
        return isRequested;
    }

    public void setRequested(Boolean requested) {
        isRequested = requested;
    }

    public Integer getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(Integer employeeType) {
        this.employeeType = employeeType;
    }
    /**
     * Declared after the accessors but mapped like the other public fields, from the key
     * "first_name".
     */
    @SerializedName("first_name")
    @Expose
    public String first_name;




    /**
     * isChecked starts false and parent_id starts as the string "0", while nprice starts null;
     * none of the three has a Gson annotation.
     */
    public boolean isChecked;
   public String parent_id = "0";
   public Integer nprice;
    /**
     * Prints isChecked and parent_id first, then the main slot fields; display_time, first_name,
     * the resource fields, employeeType, isRequested, payment_status and nprice are not included.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("isChecked", isChecked)
                .append("parent_id", parent_id)
                .append("emp_img", emp_img)
                .append("serviceId", serviceId)
                .append("price", price)
                .append("duration", duration)
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("employeeId", employeeId)
                .append("serviceName", serviceName)
                .append("employeeName", employeeName)
                .append("displayEmployeeName", displayEmployeeName)
                .toString();
    }
}
