/*
 * Declares MyStylists, an activity that has no members of its own.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;

public class MyStylists extends Activity{
}
