package com.fenvarix.spaontheavenue.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;

import com.fenvarix.spaontheavenue.BuildConfig;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

/**
 * Listens, while it is alive, for the salon geofence set by Globals.setGeofenceSettings. Coming
 * into the salon's area raises the app's push popup pointing to the specials; leaving it does
 * nothing.
 */
public abstract class LocationActivity extends DynamicPermissionsActivity {
	public static final String ACTION_GEOFENCE = BuildConfig.APPLICATION_ID + ".geofence";

	private final BroadcastReceiver geofenceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
				sendBroadcast(new Intent(getPackageName() + ".pushpops").setPackage(getPackageName())
						.putExtra("message", "Welcome to " + Globals.SALON_NAME + "! Check out our specials.")
						.putExtra("type", "2"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(geofenceReceiver, new IntentFilter(ACTION_GEOFENCE), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(geofenceReceiver);
		super.onDestroy();
	}
}
