package com.fenvarix.spaontheavenue.modules;

import android.os.Bundle;

import com.fenvarix.spaontheavenue.ServicesActivity;
import com.fenvarix.spaontheavenue.constants.Globals;

/**
 * The services menu as opened from the older screens: the module comes from "module_id" or else
 * Globals.currentMenuId, and Globals.fromApptorMenu false means a service is picked for the caller.
 */
public class Menu extends ServicesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("module_id")) {
			getIntent().putExtra("module_id", Globals.currentMenuId);
		}
		getIntent().putExtra("services", Globals.fromApptorMenu);
		super.onCreate(savedInstanceState);
	}
}
