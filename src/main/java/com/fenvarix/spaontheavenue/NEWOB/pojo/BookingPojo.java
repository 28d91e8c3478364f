package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Categories with their services and add-ons, as the new online booking returns them.
 */
public class BookingPojo {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("categories")
    @Expose
    public List<Category> categories;
}
