package com.fenvarix.spaontheavenue.NEWOB;

/**
 * A provider of one service on the provider/date page.
 */
public class ServiceProviderModel {
}
