/*
 * Pairs a list of slots with a checked flag; neither field is Gson-annotated.
 */
package com.fenvarix.spaontheavenue.NEWOB.ProviderPojo;

import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;

import java.util.List;

public class CardOpening {

    public List<Slot> slots = null;
    public boolean isChecked;

}
