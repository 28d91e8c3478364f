/*
 * Holds one saved service with its staff, time preference, add-on entries and selection flags.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import java.util.ArrayList;

public class DataUpdateBean {
	public String ID, NAME, staffid, staffname, timepref;
	public ArrayList<SavedServiceBean> maddonlist = new ArrayList<SavedServiceBean>();

    public Boolean isSelect, isShow;
}
