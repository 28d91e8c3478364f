package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One service category. isChecked is local and marks the category as expanded.
 */
public class Category {
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("services")
    @Expose
    public List<Service> services = new ArrayList<>();
    public boolean isChecked;
}
