/*
 * Robolectric tests drive the scratch-off screen against the Backend's "lottery" settings and
 * "lottery_plays" array. @Before clears the plays and gives the device the id "device-1", so each
 * test starts as a new device; @After puts back the original array. A scratch is a touch-down and
 * a move on the card image. The result then appears asynchronously in the label. A win leads to a
 * claim dialog whose name and email checks report through toasts, and a valid claim records a
 * play. A later screen on the same device is then turned away. The rules menu item shows the rules
 * saved in preferences, or "Coming soon" when they are empty.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.fromHome;
import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The scratch-off tile: a play per device per day, a win claimed by name and email, and the rules. */
@RunWith(AppTestRunner.class)
public class Issue12ScratchOffTest {

	private final JsonObject data = Backend.data();
	/**
	 * Kept so restore() can put the original plays back after freshDevice() replaces them.
	 */
	private final JsonArray plays = data.getAsJsonArray("lottery_plays");
	private final JsonObject lottery = data.getAsJsonObject("lottery");

	@Before
	public void freshDevice() {
		// An empty array means no device has played, so the first scratch in a test counts as this
		// device's first play.
		data.add("lottery_plays", new JsonArray());
		// The app reads the id through Settings.System, which a device forwards to Settings.Secure and Robolectric does not.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@After
	public void restore() {
		// Puts back the array saved in the field, undoing both the empty array and any plays a
		// test added.
		data.add("lottery_plays", plays);
	}

	@Test
	public void winnerClaimsTheGiftAndTheDeviceCannotPlayAgain() {
		// Reaches the game through the home tile, so the rules preference is stored along the way.
		ScratchOff game = (ScratchOff) fromHome(R.id.ic12, "scratchoffrules");
		TextView label = scratch(game);
		// The outcome is set after the screen's requests answer, so the test waits for the win
		// text.
		App.runUntil(() -> label.getText().toString().startsWith("Congratulations!! You won"));
		// With no plays recorded, the prize must be the first entry in the lottery's "gifts".
		String gift = lottery.getAsJsonArray("gifts").get(0).getAsString();
		// The label text holds the gift between two line breaks.
		assertEquals("Congratulations!! You won \n" + gift + "\nClick the Claim button below to claim your gift.", label.getText().toString());

		App.tap(game.findViewById(R.id.claim));
		// The claim button shows the claim form as the newest dialog.
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(App.texts(form.getWindow().getDecorView()).contains("Lottery"));
		// Each row holds name, email and the expected toast. A single space counts as blank, and
		// "dana.lee@" passes the presence check but fails the format check.
		String[][] tries = {{" ", "", "Please Enter Your Name"}, {"Dana Lee", " ", "Please Enter Email Adddress"},
				{"Dana Lee", "dana.lee@", "Please Enter Valid Email Adddress"}};
		for (String[] t : tries) {
			claim(form, t[0], t[1]);
			assertEquals(t[2], ShadowToast.getTextOfLatestToast());
			// A refused claim must leave the form open for another try.
			assertTrue(form.isShowing());
		}
		claim(form, "Dana Lee", "dana.lee@example.com");
		App.dialogWith("Congratulations. The voucher code has been emailed to you.");
		// Index 0 holds, since freshDevice() emptied the array and this claim is the only play.
		JsonObject play = data.getAsJsonArray("lottery_plays").get(0).getAsJsonObject();
		assertEquals("device-1", play.get("device").getAsString());
		assertEquals(gift, play.get("gift").getAsString());
		assertEquals("dana.lee@example.com", play.get("email").getAsString());

		// A second screen on the same device finds the recorded play and shows the refusal dialog;
		// OK then finishes it.
		ScratchOff again = Robolectric.buildActivity(ScratchOff.class).setup().get();
		App.tap(App.dialogWith("You have already played today. Please come back tomorrow.").findViewById(R.id.tv_ok));
		assertTrue(again.isFinishing());
	}

	@Test
	public void aScratchWithoutAPrizeSaysSo() {
		// A play from another device already in the array is enough for this device's scratch to
		// show no prize.
		JsonObject other = new JsonObject();
		other.addProperty("device", "device-2");
		other.addProperty("created", "2026-01-01 10:00:00");
		data.getAsJsonArray("lottery_plays").add(other);
		ScratchOff game = Robolectric.buildActivity(ScratchOff.class).setup().get();
		TextView label = scratch(game);
		// Any text at all means the outcome has arrived.
		App.runUntil(() -> label.getText().length() > 0);
		assertEquals("Sorry, no prize this time. Try again tomorrow!", label.getText().toString());
		// Without a prize there is nothing to claim, so the button is hidden.
		assertEquals(View.GONE, game.findViewById(R.id.claim).getVisibility());
	}

	@Test
	public void aScratchBeforeTheTrialAnswerIsCheckedOnceItComes() {
		// The screen's requests are held back until the card has been scratched.
		List<Runnable> held = new ArrayList<>();
		// Every AsyncTask's runnable is collected into the list instead of run, so the screen's
		// requests stay pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ScratchOff game = Robolectric.buildActivity(ScratchOff.class).setup().get();
		// touch() rather than scratch(), because scratch() would wait for a progress dialog that
		// cannot close while the requests are held.
		TextView label = touch(game);
		// Restores the default executor before the held tasks are released.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The held requests run on the real pool in their original order. The screen must then
		// judge the earlier scratch and show the win.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		App.runUntil(() -> label.getText().toString().startsWith("Congratulations!! You won"));
	}

	@Test
	public void rulesMenuShowsTheStoredRulesOrComingSoon() {
		ScratchOff game = (ScratchOff) fromHome(R.id.ic12, "scratchoffrules");
		// A PopupMenu is used only to get a Menu instance for the activity to fill.
		Menu menu = new PopupMenu(game, game.findViewById(R.id.label)).getMenu();
		game.onCreateOptionsMenu(menu);
		assertEquals("Rules", menu.getItem(0).getTitle().toString());
		// Runs the item's selection path as a tap on "Rules" would.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		// The dialog text must equal the scratchoffrules value in website_settings.
		App.dialogWith(data.getAsJsonObject("website_settings").get("scratchoffrules").getAsString());

		// An empty saved rules string makes the same menu item show "Coming soon".
		Globals.savePreferences(game, "scratchoffrules", "");
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		App.dialogWith("Coming soon");
	}

	/** Waits for the device's trial answer, then scratches the card once. */
	private static TextView scratch(ScratchOff game) {
		// The trial answer loads behind a ProgressDialog, so the scratch waits until none is
		// showing.
		App.runUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		return touch(game);
	}

	/** Scratches the card once, whether or not the trial answer has come. */
	private static TextView touch(ScratchOff game) {
		View card = game.findViewById(R.id.img1);
		// Down at (40,40) and, 10 ms later, a move to (120,60): the smallest gesture that
		// scratches the card.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
		return game.findViewById(R.id.label);
	}

	private static void claim(Dialog form, String name, String email) {
		type(form.findViewById(R.id.username), name);
		type(form.findViewById(R.id.emailAddr), email);
		// The positive button runs the name and email checks; a failure shows a toast and the
		// dialog stays open.
		App.tap(((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE));
	}
}
