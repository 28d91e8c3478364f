/*
 * Holds no members; only the class declaration itself is present.
 */
package com.fenvarix.spaontheavenue;

public class DataBindingTriggerClass {
}
