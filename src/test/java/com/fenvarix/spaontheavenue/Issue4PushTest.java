/*
 * Covers how push alerts reach the app. The routes tested are a global "<package>.pushpops"
 * broadcast that starts Botspopup, push extras on the intent that starts SpaHome or is handed to
 * it again, and a local broadcast that makes an open home screen reload. The "type" extra picks
 * the destination: "6" leads to ScratchOff, "10" to AvailableApptList, and "2" to Specials with
 * the pushed module_id. One test checks window-inset padding on the Settings screen. The salon's
 * config_phone is changed by one test and written back after every test.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push alerts as the push service hands them over (the "<package>.pushpops" broadcasts), and the app's set-up. */
@RunWith(AppTestRunner.class)
public class Issue4PushTest {

	private final JsonObject salon = Backend.data().getAsJsonObject("salon");
	/**
	 * Captured per test instance so restore() can undo the reload test's change to the shared
	 * salon data.
	 */
	private final String phone = salon.get("config_phone").getAsString();

	@After
	public void restore() {
		salon.addProperty("config_phone", phone);
	}

	@Test
	public void pushBroadcastOpensThePopupAndOkRoutesByType() {
		Application app = RuntimeEnvironment.getApplication();
		// A global broadcast with CATEGORY_DEFAULT, not a local one. Type "6" should end at
		// ScratchOff.
		app.sendBroadcast(new Intent(app.getPackageName() + ".pushpops").addCategory(Intent.CATEGORY_DEFAULT)
				.putExtra("message", "Scratch and win today!").putExtra("type", "6"));
		// A one-slot array, because the lambda cannot assign a local variable and must hand the
		// found intent out.
		Intent[] started = new Intent[1];
		// Polls the application's queue of started activities until the receiver has started
		// something.
		App.runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Botspopup.class.getName(), started[0].getComponent().getClassName());

		Botspopup popup = Robolectric.buildActivity(Botspopup.class, started[0]).setup().get();
		// android.R.id.button1 is the dialog's positive button.
		App.tap(App.dialogWith("Scratch and win today!").findViewById(android.R.id.button1));
		Intent next = App.nextStarted(popup);
		assertEquals(ScratchOff.class.getName(), next.getComponent().getClassName());
		// The scratch-off screen must be started with FLAG_ACTIVITY_NEW_TASK, and the popup must
		// finish itself.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(popup.isFinishing());
	}

	@Test
	public void homeStartedByAPushShowsItAndOkOpensTheLastMinuteAppointments() {
		// Stored before SpaHome is built, so the value is already present at start-up.
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "locStatus", "1");
		SpaHome home = Issue4HomeTest.home(new Intent().putExtra("message", "New openings this week").putExtra("type", "10"));
		while (shadowOf(home).getNextStartedActivity() != null) ; // the notification permission request
		// The queue was drained just above, so the next started intent is the one the OK tap
		// routes to.
		App.tap(App.dialogWith("New openings this week").findViewById(android.R.id.button1));
		assertEquals(AvailableApptList.class.getName(), App.nextStarted(home).getComponent().getClassName());
		// No module_id is pushed here, and the whole last_minute list is expected.
		assertEquals(Backend.data().getAsJsonArray("last_minute").size(), AvailableApptList.availableApt.size());
	}

	@Test
	public void pushBroadcastInTheAppRefreshesTheHomeScreen() {
		SpaHome home = Issue4HomeTest.home(new Intent());
		// Changed after the home has loaded, so the new number can only appear through a reload.
		salon.addProperty("config_phone", "(555) 555-0199");
		// Sent through LocalBroadcastManager, so only receivers registered in this process get it.
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(home.getPackageName() + ".pushpops"));
		// SpaHome.phonenumber is static; it takes the new value once the reload finishes.
		App.runUntil(() -> "(555) 555-0199".equals(SpaHome.phonenumber));
	}

	@Test
	public void aSpecialsPushToTheOpenHomeOpensThePushedModule() {
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "locStatus", "1");
		SpaHome home = Issue4HomeTest.home(new Intent());
		// Calls onNewIntent directly, as for a push that reaches a home screen which is already
		// open.
		home.onNewIntent(new Intent().putExtra("message", "Spa packages are 10% off").putExtra("type", "2").putExtra("module_id", 602));
		App.tap(App.dialogWith("Spa packages are 10% off").findViewById(android.R.id.button1));
		Intent next;
		while ((next = App.nextStarted(home)).getComponent() == null || !next.getComponent().getClassName().equals(Specials.class.getName())) ; // past the notification permission request, whichever comes first
		// A default of 0 would mean the module_id was not passed through to Specials.
		assertEquals(602, next.getIntExtra("module_id", 0));
	}

	@Test
	public void aClosedHomeScreenNoLongerReloadsOnAPush() {
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "locStatus", "1");
		// The first home shows "Old news" and is then taken through pause, stop and destroy, so
		// its receiver should no longer react.
		ActivityController<SpaHome> closed = Robolectric.buildActivity(SpaHome.class, new Intent().putExtra("message", "Old news").putExtra("type", "18")).setup();
		App.tap(App.dialogWith("Old news").findViewById(android.R.id.button1));
		closed.pause().stop().destroy();
		SpaHome home = Issue4HomeTest.home(new Intent().putExtra("message", "Fresh news").putExtra("type", "18"));
		App.tap(App.dialogWith("Fresh news").findViewById(android.R.id.button1));
		// Sent while only the second home is alive.
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(home.getPackageName() + ".pushpops"));
		App.dialogWith("Fresh news"); // the open home has reloaded, after any earlier receiver's load
		// No dialog still showing "Old news" means the destroyed home did not reload on the
		// broadcast.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && App.texts(d.getWindow().getDecorView()).contains("Old news")));
	}

	@Test
	public void everyScreenIsPaddedBySystemBarsAndKeyboardKeepingTheFirstTop() {
		// Settings stands in as a sample screen for the padding check.
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		View content = screen.findViewById(android.R.id.content);
		ViewCompat.dispatchApplyWindowInsets(content, new WindowInsetsCompat.Builder()
				.setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 60, 0, 20)).build());
		// Whatever top padding the first insets produced is kept as the reference.
		int top = content.getPaddingTop();
		assertEquals(20, content.getPaddingBottom());
		// The second dispatch raises the bar top from 60 to 90 and shows a 300 keyboard. The top
		// padding must stay at the first value, and the bottom is expected to be 310, up from 20.
		ViewCompat.dispatchApplyWindowInsets(content, new WindowInsetsCompat.Builder()
				.setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 90, 0, 20))
				.setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300)).setVisible(WindowInsetsCompat.Type.ime(), true).build());
		assertEquals(top, content.getPaddingTop());
		assertEquals(310, content.getPaddingBottom());
	}
}
