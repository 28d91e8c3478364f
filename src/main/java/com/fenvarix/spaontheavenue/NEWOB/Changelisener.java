package com.fenvarix.spaontheavenue.NEWOB;

/**
 * Taps on the services page: a category header, a service and an add-on.
 */
public interface Changelisener {
    void onChange(int parent);

    void onChange(int parent, int child);

    void onChange(int parent, int child, InnerServicesAdapter innerServicesAdapter);

    void onChange(int parent, int child, int inner_child, AddOnAdapter addOnAdapter);
}
