package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Openings for one day. Each opening is the list of slots that books every chosen service.
 */
public class GetSlotsVo {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("slots")
    @Expose
    private List<List<Slot>> slots;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getStatus() {
        return status;
    }

    public List<List<Slot>> getSlots() {
        return slots;
    }

    public String getMessage() {
        return message;
    }
}
