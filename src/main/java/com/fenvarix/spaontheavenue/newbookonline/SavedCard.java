/*
 * Gson model for one saved payment card record that maps snake_case JSON keys to fields. Every
 * value, including expiry month and year, is kept as a string.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavedCard {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("slc_id")
    public String slcId;
    @Expose
    @SerializedName("salon_id")
    public String salonId;
    @Expose
    @SerializedName("card_id")
    public String cardId;
    @Expose
    @SerializedName("card_last4")
    public String cardLast4;
    @Expose
    @SerializedName("card_brand")
    public String cardBrand;
    @Expose
    @SerializedName("card_funding")
    public String cardFunding;
    @Expose
    @SerializedName("card_exp_month")
    public String cardExpMonth;
    @Expose
    @SerializedName("card_exp_year")
    public String cardExpYear;
    @Expose
    @SerializedName("card_country")
    public String cardCountry;
    @Expose
    @SerializedName("date_added")
    public String dateAdded;
    @Expose
    @SerializedName("live")
    public String live;
    /**
     * Not mapped to JSON; it marks the card the user picked, which SavedCardAdapter shows with a
     * grey row background.
     */
    public boolean is_checked;
 }
