/*
 * Gson-mapped add-on with an id, a name and an integer price, plus an unannotated checked flag.
 */
package com.fenvarix.spaontheavenue.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Addon {
    @SerializedName("addon_id")
    @Expose
    public String addonId;
    @SerializedName("addon_name")
    @Expose
    public String addonName;
    /**
     * The JSON key "price" fills addonServicePrice, which getPrice and setPrice read and write; as
     * an Integer it is null when the key is absent.
     */
    @SerializedName("price")
    @Expose
    public Integer addonServicePrice;
    public boolean ischecked;


    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public Integer getPrice() {
        return addonServicePrice;
    }

    public void setPrice(Integer price) {
        this.addonServicePrice = price;
    }


    /**
     * Only the id and name are printed; price and the checked flag are left out.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("addonId", addonId)
                .append("addonName", addonName)
                .toString();
    }

}
