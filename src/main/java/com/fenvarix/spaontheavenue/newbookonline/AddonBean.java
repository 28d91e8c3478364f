package com.fenvarix.spaontheavenue.newbookonline;

/**
 * One add-on offered with a saved service.
 */
public class AddonBean {
    public String addonId, addonName, price;
}
