package com.fenvarix.spaontheavenue.NEWOB;

/**
 * One row of the cart view.
 */
public class CartListModel {
    public String serviceName, providerName, price;
}
