/*
 * Tests the loyalty program against the backend's salon, loyalty and loyalty_users data. Before
 * each test, the salon's loyalty_type is copied into the loyalty_login_type preference.
 * Afterwards, restore puts back the scpRegister type and the program, and takes out the client
 * card one test adds. A card screen shows slot buttons i1 to i20, and tappable lists the visible
 * clickable ones by position. punch taps a slot, opens LoyaltyAuth from the started intent, enters
 * the program's auth_code and hands the result back to the card. fromHome opens SpaHome, waits
 * until it has loaded, clears the activities it started and opens what a tile starts.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyAuth;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyMain;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyRegister;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The loyalty tile: registration, the punch card, punches the salon approves, and a full card. */
@RunWith(AppTestRunner.class)
public class Issue12LoyaltyTest {

	private final JsonObject data = Backend.data();
	private final JsonObject salon = data.getAsJsonObject("salon");
	private final JsonObject program = data.getAsJsonObject("loyalty");
	/**
	 * Added to loyalty_users only by the client-card test; restore removes it in every test, where
	 * the removal does nothing if it was never added.
	 */
	private final JsonObject clientCard = new JsonObject();

	/** The salon's loyalty type, as the home screen stores it when the salon loads. */
	@Before
	public void registerMode() {
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "loyalty_login_type", salon.get("loyalty_type").getAsString());
	}

	@After
	public void restore() {
		salon.addProperty("loyalty_type", "scpRegister");
		data.add("loyalty", program);
		data.getAsJsonArray("loyalty_users").remove(clientCard);
	}

	@Test
	public void newUserRegistersAndSeesTheCard() {
		// With the salon in its register mode, the loyalty tile opens the registration screen.
		LoyaltyRegister register = (LoyaltyRegister) fromHome(R.id.ic10, "loyalty_login_type");
		Intent next = fillAndRegister(register, "Dana Lee", "dana.lee@example.com", "(303) 555-0142", "80203");
		assertEquals(LoyaltyMain.class.getName(), next.getComponent().getClassName());
		// Registration stores the new user_id in the loyalty preferences, and that id finds the
		// backend record.
		String userId = register.getSharedPreferences("loyalty", 0).getString("user_id", "");
		JsonObject user = loyaltyUser("user_id", userId);
		assertEquals("dana.lee@example.com", user.get("user_email").getAsString());
		assertEquals("80203", user.get("user_zip").getAsString());

		// At 3 punches, the card shows 10 slots and only slot 4, the next one to earn, can be
		// tapped.
		user.addProperty("punch", "3");
		LoyaltyMain card = card(next);
		App.runUntil(() -> tappable(card).equals(List.of(4)));
		assertEquals(program.get("offer").getAsString(), ((TextView) card.findViewById(R.id.offer)).getText().toString());
		assertEquals(10, slots(card, View.VISIBLE).size());
		assertEquals(List.of(4), tappable(card));

		// Registered once, the tile goes straight to the card.
		Intent again = App.nextStarted(Robolectric.buildActivity(LoyaltyRegister.class).setup().get());
		assertEquals(LoyaltyMain.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void registrationChecksEachFieldInOrder() {
		LoyaltyRegister register = Robolectric.buildActivity(LoyaltyRegister.class).setup().get();
		// Each row holds name, email, phone and zip, followed by the toast expected. Each row
		// passes the checks before the one it breaks, which shows the order: a blank name, an
		// email without a domain, a short phone, and a short zip with spaces around it.
		String[][] tries = {{" ", "x", "1", "1", "Please enter name"}, {"Dana", "dana@", "1", "1", "Please enter valid email address"},
				{"Dana", "dana@example.com", "555-01", "1", "Please enter valid phone number"},
				{"Dana", "dana@example.com", "3035550142", " 802 ", "Please enter valid zip code"}};
		for (String[] t : tries) {
			type(register, R.id.username, t[0]);
			type(register, R.id.email, t[1]);
			type(register, R.id.phone, t[2]);
			type(register, R.id.zip, t[3]);
			App.tap(register.findViewById(R.id.register));
			assertEquals(t[4], ShadowToast.getTextOfLatestToast());
		}
		// No try with a bad field starts the next screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void approvedPunchesFillTheRegisteredCard() {
		LoyaltyRegister register = Robolectric.buildActivity(LoyaltyRegister.class).setup().get();
		Intent next = fillAndRegister(register, "Sam Ortiz", "sam.ortiz@example.com", "3035550177", "80204");
		// At 8 punches, slot 9 is the one to tap.
		loyaltyUser("user_email", "sam.ortiz@example.com").addProperty("punch", "8");
		punchesFillTheCard(card(next));
	}

	@Test
	public void approvedPunchesFillTheClientsCard() {
		// In this mode, the tile goes straight to the card of logged-in client 5002, whose
		// loyalty_users record starts at 8 punches.
		salon.addProperty("loyalty_type", "Millennium");
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", "SLC5002");
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "client_id", "5002");
		clientCard.addProperty("client_id", "5002");
		clientCard.addProperty("punch", "8");
		data.getAsJsonArray("loyalty_users").add(clientCard);
		punchesFillTheCard((LoyaltyMain) fromHome(R.id.ic10, "loyalty_login_type"));
	}

	@Test
	public void wrongOrMissingCodeGivesNoPunch() {
		LoyaltyAuth auth = Robolectric.buildActivity(LoyaltyAuth.class).setup().get();
		App.tap(auth.findViewById(R.id.button1));
		// An empty code is refused before any request is made.
		assertEquals("Please enter the authorization code. The front desk can help you with the code.", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.editText1, "0000");
		App.tap(auth.findViewById(R.id.button1));
		// A wrong code is refused only once the backend answers, and the screen stays open for
		// another try.
		App.runUntil(() -> "The authorization code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(auth.isFinishing());
	}

	@Test
	public void withoutAProgramTheCardCloses() {
		// With no loyalty program in the backend, the card explains this in a dialog and closes
		// when it is dismissed; restore puts the program back.
		data.remove("loyalty");
		LoyaltyRegister register = Robolectric.buildActivity(LoyaltyRegister.class).setup().get();
		LoyaltyMain card = card(fillAndRegister(register, "Kim Park", "kim.park@example.com", "3035550188", "80205"));
		App.tap(App.dialogWith("Currently there is no loyalty program. Please try again later").findViewById(R.id.tv_ok));
		assertTrue(card.isFinishing());
	}

	/** Two approved punches on a card at 8 of 10: the first adds one, the second fills it. */
	private void punchesFillTheCard(LoyaltyMain card) {
		// The card loads asynchronously. At 8 of 10, slot 9 is the one open; once it is approved,
		// slot 10 opens. The tenth punch brings up the redemption dialog, which closes the card.
		App.runUntil(() -> tappable(card).equals(List.of(9)));
		punch(card, 9);
		App.runUntil(() -> tappable(card).equals(List.of(10)));
		assertEquals("The punch has been approved!", ShadowToast.getTextOfLatestToast());
		punch(card, 10);
		App.tap(App.dialogWith("You will receive a redemption code to your email address.").findViewById(android.R.id.button1));
		assertTrue(card.isFinishing());
	}

	/** Taps the slot, and lets the salon enter its code on the screen that opens. */
	private void punch(LoyaltyMain card, int slot) {
		// Slot numbers count from 1 and the list from 0.
		App.tap(slots(card, View.VISIBLE).get(slot - 1));
		Intent open = App.nextStarted(card);
		LoyaltyAuth auth = Robolectric.buildActivity(LoyaltyAuth.class, open).setup().get();
		type(auth, R.id.editText1, program.get("auth_code").getAsString());
		App.tap(auth.findViewById(R.id.button1));
		App.runUntil(auth::isFinishing);
		// LoyaltyAuth was built by hand, so its result code and intent are passed to the card as
		// the platform would pass them.
		shadowOf(card).receiveResult(open, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
	}

	/** Opens the home screen, waits for the salon's data (a preference it stores), taps the tile and opens what it starts. */
	static Activity fromHome(int tile, String loadedPref) {
		// The location question was answered on an earlier start, so no dialog of the home's comes up.
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "locStatus", "1");
		// Cleared so a value left by an earlier test cannot end the wait below too soon.
		SpaHome.phonenumber = null;
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		// Waits for all three signs of the home having loaded: the preference, the phone number
		// and the permission request.
		App.runUntil(() -> !Globals.loadPreferences(home, loadedPref).isEmpty() && SpaHome.phonenumber != null
				&& shadowOf(home).getLastRequestedPermission() != null); // this home's load ends with it
		// Drains the activities the home started while loading, so the next started activity is
		// the one the tile opens.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// the notification permission request the home makes once loaded
		}
		App.tap(home.findViewById(tile));
		Intent next = App.nextStarted(home);
		// Builds whichever activity the tile started, taking its class from the intent.
		return Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class named in the intent that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}

	private static Intent fillAndRegister(LoyaltyRegister register, String name, String email, String phone, String zip) {
		type(register, R.id.username, name);
		type(register, R.id.email, email);
		type(register, R.id.phone, phone);
		type(register, R.id.zip, zip);
		App.tap(register.findViewById(R.id.register));
		return App.nextStarted(register);
	}

	private static LoyaltyMain card(Intent i) {
		return Robolectric.buildActivity(LoyaltyMain.class, i).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		type(a.findViewById(id), text);
	}

	static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	private static List<Button> slots(LoyaltyMain card, int visibility) {
		List<Button> out = new ArrayList<>();
		// The card has slot buttons i1 to i20, found by name. Only those in the wanted visibility
		// are kept, in number order.
		for (int i = 1; i <= 20; i++) {
			Button b = card.findViewById(card.getResources().getIdentifier("i" + i, "id", card.getPackageName()));
			if (b.getVisibility() == visibility) out.add(b);
		}
		return out;
	}

	/** The numbers of the slots a tap would open. */
	private static List<Integer> tappable(LoyaltyMain card) {
		List<Integer> out = new ArrayList<>();
		List<Button> shown = slots(card, View.VISIBLE);
		// Positions count from 1 among the visible slots, so a card at 3 punches gives [4].
		for (int i = 0; i < shown.size(); i++) if (shown.get(i).isClickable()) out.add(i + 1);
		return out;
	}

	private JsonObject loyaltyUser(String field, String value) {
		// Returns the first loyalty user whose field matches, as a live backend object, and fails
		// the test if there is none.
		for (JsonElement e : (JsonArray) data.get("loyalty_users"))
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
		throw new AssertionError("no loyalty user with " + field + " " + value);
	}
}
