/*
 * Drives the Messages inbox as the home screen's Messages button opens it, against the shared
 * in-memory data that Backend.data() returns. Each test swaps the "notifications" or "last_minute"
 * entry of that data before building the screen. The originals, captured when the test object is
 * built, are put back after every test so the next test starts from the same data. One test checks
 * that the rows mirror the notifications and that tapping a row routes by its type; the other
 * covers an empty inbox.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The Messages inbox: the notifications the backend keeps for this device's token. */
@RunWith(AppTestRunner.class)
public class Issue4MessagesTest {

	/**
	 * The same object the screens read from, so a change made here is seen by the activity under
	 * test.
	 */
	private final JsonObject data = Backend.data();
	/**
	 * JUnit builds a new instance for each test, so these hold the untouched entries from before
	 * that test's changes.
	 */
	private final JsonElement notifications = data.get("notifications"), lastMinute = data.get("last_minute");

	@After
	public void restore() {
		data.add("notifications", notifications);
		data.add("last_minute", lastMinute);
	}

	@Test
	public void inboxListsTheNotificationsAndATapOpensTheLastMinuteAppointmentsOfTheModule() {
		// A deep copy, so appending to it leaves the captured original unchanged for restore() and
		// for the size check below.
		JsonArray appts = lastMinute.deepCopy().getAsJsonArray();
		JsonObject otherModule = appts.get(0).deepCopy().getAsJsonObject();
		// The clone moved to module 502 is the one extra entry. The tap below must still yield the
		// original count, so with 3 original appointments the data holds 4 and only 3 are
		// expected.
		otherModule.addProperty("module_id", 502);
		appts.add(otherModule);
		data.add("last_minute", appts);
		Messages inbox = inbox();
		ListView list = inbox.findViewById(R.id.messageList);
		// Rows arrive after the screen is built, so the check waits until there is one row per
		// notification.
		App.runUntil(() -> list.getCount() == notifications.getAsJsonArray().size());
		JsonObject first = notifications.getAsJsonArray().get(0).getAsJsonObject();
		// A row's texts are expected in the order type, push_message, sent_on.
		assertEquals(Arrays.asList(first.get("type").getAsString(), first.get("push_message").getAsString(), first.get("sent_on").getAsString()),
				App.texts(list.getAdapter().getView(0, null, list)));

		App.tap(row(list, "Last minute appts"));
		assertEquals(AvailableApptList.class.getName(), App.nextStarted(inbox).getComponent().getClassName());
		assertEquals(lastMinute.getAsJsonArray().size(), AvailableApptList.availableApt.size());
		App.tap(row(list, "Customer alert"));
		// Unlike the last-minute row, this row is expected to raise a dialog containing "Customer
		// Alert" instead of starting a screen.
		App.dialogWith("Customer Alert");
	}

	@Test
	public void emptyInboxSaysNoMessagesFoundAndCloses() {
		data.add("notifications", new JsonArray());
		Messages inbox = inbox();
		// OK on the "No messages found" dialog must finish the inbox.
		App.tap(App.dialogWith("No messages found").findViewById(R.id.tv_ok));
		assertTrue(inbox.isFinishing());
	}

	/** The inbox as the home screen's Messages button opens it. */
	private static Messages inbox() {
		SpaHome home = Issue4HomeTest.home(new Intent());
		App.tap(home.findViewById(R.id.messages));
		// Robolectric only records the intent passed to startActivity, so the recorded intent is
		// replayed to build the Messages activity.
		return Robolectric.buildActivity(Messages.class, App.nextStarted(home)).setup().get();
	}

	/**
	 * Builds each row fresh from the adapter and matches its first text, the type. If no row
	 * matches it fails with an AssertionError that names the type.
	 */
	private static View row(ListView list, String type) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (App.texts(row).get(0).equals(type)) return row;
		}
		throw new AssertionError("no row " + type);
	}
}
