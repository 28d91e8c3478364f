/*
 * Holds one add-on's id, name and status, service fields and a nested AddonBean list.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import java.util.ArrayList;

public class SavedServiceBean {
    public String addonId,addonName, addonstatus, serviceId, servicename, ServiceDescription;
    public ArrayList<AddonBean> addonlist;
}
