/*
 * Catches a broadcast carrying "message" and "type", logs every extra with its class, then starts
 * Botspopup with those two values.
 */
package com.fenvarix.spaontheavenue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvarix.spaontheavenue.constants.Globals;

public class BroadcastPushPops extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("message");
		String type = intent.getStringExtra("type");
		Globals.log(this, " type :: " + type);
		Globals.log(this, " msg :: " + msg);

		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				Log.d("ContentValues",
						String.format("%s %s (%s)", key, value.toString(),
								value.getClass().getName()));
			}
		}

		Intent bIntent = new Intent(context, Botspopup.class).putExtra(
				"message", msg).putExtra("type", type);
		// NEW_TASK is needed because a receiver's context is not an Activity.
		context.startActivity(bIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
