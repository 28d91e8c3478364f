package com.fenvarix.spaontheavenue.newbookonline;

import java.util.ArrayList;
import java.util.List;

/**
 * The services picked so far, shared by the service pages and ClearService. count is the number
 * of services plus add-ons last counted by ClearService.
 */
public class ServiceGlobals {
    public static List<DataUpdateBean> savedList = new ArrayList<>();
    public static int count;
}
