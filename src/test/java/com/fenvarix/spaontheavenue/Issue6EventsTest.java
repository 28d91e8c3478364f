/*
 * Drives the events screens through Robolectric against the backend test data, reaching EventsList
 * three ways: from the home tile's module chooser, from a type 7 push message, and opened directly
 * for a module with no events. Each path builds the activity from the intent the previous screen
 * started, using the shared open helper, and waits until the list has an adapter before reading
 * rows. The first test follows a row into EventDesc and checks its calendar intent and image
 * dialog. The home, open and tapText helpers come from the specials test class.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.home;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.open;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.events.EventDesc;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.utilslib.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Events: the home tile's chooser and push 7 open the module's events, and an event opens its detail. */
@RunWith(AppTestRunner.class)
public class Issue6EventsTest {

	/**
	 * Application context, used to save preferences and to build intents for screens opened
	 * directly.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void eventsTileListsTheChosenModuleAndAnEventOpensItsDetail() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.ic6));
		tapText(App.dialogWith("Salon Events").getWindow().getDecorView(), "Salon Events");
		EventsList list = open(App.nextStarted(home), EventsList.class);
		ListView lv = list.findViewById(R.id.listView1);
		// The adapter is set only once the events have loaded, so reading the count earlier would
		// hit a null adapter.
		App.runUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// Builds row 0 through the adapter itself, so its texts can be read without the list
		// laying out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("[New Year Open House, Jan 09, 2027, Mini treatments, product demos and 20% off all retail products. Light refreshments served.]",
				App.texts(row).toString());

		// The click passes row 0 and position 0, so the detail that opens is for the first event.
		lv.performItemClick(row, 0, 0);
		EventDesc event = open(App.nextStarted(list), EventDesc.class);
		assertTrue(App.texts(event.getWindow().getDecorView()).containsAll(Arrays.asList("New Year Open House",
				"Mini treatments, product demos and 20% off all retail products. Light refreshments served.")));
		App.tap(event.findViewById(R.id.add_to_cal));
		Intent cal = shadowOf(event).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		// Both sides are epoch milliseconds from the same Globals.formatDate parsing, so the check
		// holds in any time zone; the event runs from 12:00 to 16:00.
		assertEquals(Globals.formatDate("2027-01-09 12:00:00").getTime(), cal.getLongExtra("beginTime", 0));
		assertEquals(Globals.formatDate("2027-01-09 16:00:00").getTime(), cal.getLongExtra("endTime", 0));
		assertEquals("Event of Spa on the Avenue - New Year Open House", cal.getStringExtra("title"));
		JsonObject salon = Backend.data().getAsJsonObject("salon");
		// The expected location is "latitude,longitude" built from the backend's salon record.
		assertEquals(salon.get("salon_latitude").getAsString() + "," + salon.get("salon_longitude").getAsString(), cal.getStringExtra("eventLocation"));

		App.tap(event.findViewById(R.id.event_image));
		// The image tap shows a dialog rather than starting an activity, so the test fetches it as
		// the latest dialog.
		Dialog image = ShadowDialog.getLatestDialog();
		App.tap(image.findViewById(R.id.close_btn));
		assertFalse(image.isShowing());
	}

	@Test
	public void eventsPushOpensThePushedModulesEventsAndAnEventWithoutImageHidesIt() {
		// Marks the location question as answered, so the home screen goes straight to the push
		// dialog.
		Utils.savePreferences(ctx, "locStatus", "1");
		Intent push = new Intent(ctx, SpaHome.class).putExtra("type", "7").putExtra("module_id", 302)
				.putExtra("message", "New workshops this winter");
		SpaHome home = Robolectric.buildActivity(SpaHome.class, push).setup().get();
		// android.R.id.button1 is the positive button of the alert that shows the push message.
		App.tap(App.dialogWith("New workshops this winter").findViewById(android.R.id.button1));
		EventsList list = open(App.nextStarted(home), EventsList.class);
		ListView lv = list.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getAdapter() != null);
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(App.texts(row).contains("At-home Curl Care Workshop"));
		// The first event of module 302 has no image, so its row sets the image view to GONE.
		assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());

		lv.performItemClick(row, 0, 0);
		EventDesc event = open(App.nextStarted(list), EventDesc.class);
		assertEquals(View.GONE, event.findViewById(R.id.event_image).getVisibility());
	}

	@Test
	public void aModuleWithoutEventsShowsTheMessageAndOkClosesIt() {
		// Module 999 has no events, so the empty message is built from the "Events" title extra.
		EventsList list = open(new Intent(ctx, EventsList.class).putExtra("title", "Events").putExtra("module_id", 999), EventsList.class);
		tapText(App.dialogWith("There are no Events currently. Please check back later.").getWindow().getDecorView(), "OK");
		// OK on the empty-list dialog finishes the list.
		assertTrue(list.isFinishing());
	}
}
