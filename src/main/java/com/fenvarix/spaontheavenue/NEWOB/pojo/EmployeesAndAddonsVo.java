/*
 * Top-level Gson wrapper for the providers answer; getData returns null when the answer has no
 * data key.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Providers of the requested service, grouped per service.
 */
public class EmployeesAndAddonsVo {
    @SerializedName("data")
    @Expose
    private List<EmployeesAndAddonsVoData> data;

    public List<EmployeesAndAddonsVoData> getData() {
        return data;
    }
}
