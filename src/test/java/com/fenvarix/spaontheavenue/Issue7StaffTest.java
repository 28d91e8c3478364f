/*
 * Drives the staff screens: Staff2List reached from the home team tile's chooser, from
 * Reservation's provider pick, or as a client's own stylists, and Staff2 profiles with their
 * portfolio, hours, sharing, booking and StaffProduct pick-up. The helpers chain: home waits for
 * the salon data, team taps the tile and chooses Hair Team, list builds the started Staff2List and
 * waits for rows, and open or product follow a tap into the next activity. Some tests edit shared
 * backend staff records and undo the change in finally. Pick-ups are read from the backend's
 * product_pickups array, counted before each request so only the new entry is checked.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.gallery.GalleryUrlActivity;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Issue 7: the team list and provider picker, a staff profile and a staff product pick-up. */
@RunWith(AppTestRunner.class)
public class Issue7StaffTest {

	/**
	 * Texts of the Hair Team list in order, a name then its title for each row.
	 */
	private static final List<String> HAIR_TEAM = List.of("Maya Torres", "Master Stylist & Colourist", "Jordan Lee", "Senior Stylist",
			"Priya Shah", "Stylist");

	@Before
	public void reset() {
		// Cleared before each test so home's wait sees a fresh load.
		SpaHome.phonenumber = null;
	}

	@Test
	public void teamTileListsTheModuleStaffAndARowOpensTheProfile() {
		Staff2List list = team(home());
		assertEquals(HAIR_TEAM, rows(list));
		// Choosing Hair Team records its module id, 401, in Globals.STAFF_ID_2.
		assertEquals(401, Globals.STAFF_ID_2);

		Staff2 maya = open(list, "Maya Torres");
		List<String> shown = App.texts(maya.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Maya Torres", "Master Stylist & Colourist", "Moisture Repair Shampoo",
				"Colour Protect Conditioner")));
		assertTrue(((TextView) maya.findViewById(R.id.staff_desc)).getText().toString().startsWith("Maya has been colouring"));
		ImageView photo = maya.findViewById(R.id.profile_pic);
		View back = maya.findViewById(R.id.ll_profile);
		// The photo and the header background are both set as bitmaps once their images load, so
		// the test waits for both.
		App.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable && back.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void searchFiltersTheListByName() {
		Staff2List list = team(home());
		EditText search = list.findViewById(R.id.et_search_directory);
		search.setText("JO");
		// Advances the main looper 800 ms so any pending filtering runs before the rows are read;
		// "JO" matches Jordan Lee alone, ignoring case.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(List.of("Jordan Lee", "Senior Stylist"), rows(list));
		search.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		int watchers = shadowOf(search).getWatchers().size();
		assertEquals(HAIR_TEAM, rows(list));
		// The watcher count, taken after clearing the search, must be unchanged once the rows are
		// repopulated, so refreshing the list adds no TextWatcher.
		assertEquals(watchers, shadowOf(search).getWatchers().size());
	}

	@Test
	public void aStaffPasswordFromTheServerIsNotPassedToTheProfile() throws Exception {
		// Staff 11 is Maya Torres; a password is set on her backend record.
		JsonObject maya = staff("11");
		maya.addProperty("password", "Stylist#11");
		try {
			Staff2List list = team(home());
			App.tap(row(list, "Maya Torres"));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(App.nextStarted(list).getSerializableExtra("staff2Obj"));
			}
			// ISO-8859-1 maps each serialized byte to one char, so an ASCII password held by any
			// field of the extra would appear in the string.
			assertFalse(bytes.toString(StandardCharsets.ISO_8859_1).contains("Stylist#11"));
		} finally {
			// Reset in finally so later tests load her record without the password.
			maya.addProperty("password", "");
		}
	}

	@Test
	public void pickModeListsStaffOpenToRequestsAndReturnsTheChosenName() {
		home();
		Reservation reservation = Robolectric.buildActivity(Reservation.class).setup().get();
		// Starts the list in pick mode for module 401, which lists only staff open to requests, so
		// Priya Shah is left out.
		reservation.staff(reservation, 401);
		Staff2List list = list(App.nextStarted(reservation));
		assertEquals(List.of("Maya Torres", "Master Stylist & Colourist", "Jordan Lee", "Senior Stylist"), rows(list));

		App.tap(row(list, "Jordan Lee"));
		ShadowActivity picked = shadowOf(list);
		// Picking a row returns RESULT_OK with the name and finishes the list.
		assertEquals(Activity.RESULT_OK, picked.getResultCode());
		assertEquals("Jordan Lee", picked.getResultIntent().getStringExtra("name"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void myStylistsComeFromTheClientsAccount() {
		// The account list for SLC5001 uses module_id 0 and includes Sofia Marin, who is not in
		// the Hair Team.
		Staff2List list = list(mine("SLC5001"));
		assertEquals(List.of("Maya Torres", "Master Stylist & Colourist", "Sofia Marin", "Lead Esthetician"), rows(list));
	}

	@Test
	public void emptyListsSayNoStaffFound() {
		// Module 499 has no staff, and SLC9999 has no stylists, so both intents end at the same
		// message.
		Intent none = new Intent(RuntimeEnvironment.getApplication(), Staff2List.class).putExtra("title", "Service Providers")
				.putExtra("slc_id", "").putExtra("module_id", 499).putExtra("fromTeamMenu", true);
		for (Intent intent : List.of(none, mine("SLC9999"))) {
			Staff2List list = Robolectric.buildActivity(Staff2List.class, intent).setup().get();
			// tv_ok is the OK view of the app's own dialog layout.
			App.tap(App.dialogWith("No Staff found.").findViewById(R.id.tv_ok));
			assertTrue(list.isFinishing());
		}
	}

	@Test
	public void profileOpensThePortfolioTheHoursAndSharesThePageWithThePhoto() {
		Staff2 maya = open(team(home()), "Maya Torres");
		App.tap(maya.findViewById(R.id.iv_portfolio));
		GalleryUrlActivity portfolio = Robolectric.buildActivity(GalleryUrlActivity.class, App.nextStarted(maya)).setup().get();
		ListView images = portfolio.findViewById(R.id.listView1);
		assertEquals(3, images.getAdapter().getCount());
		// GalleryUrlActivity.items holds full URLs, with Globals.BASE_URL put before the stored
		// path.
		assertEquals(Globals.BASE_URL + "uploads/portfolio/maya_1.png", GalleryUrlActivity.items.get(0));

		// The hours and share controls are found by their content descriptions.
		App.tap(withDescription(maya.getWindow().getDecorView(), "Hours"));
		App.dialogWith("Tuesday - Saturday: 9:00 AM - 6:00 PM");

		App.tap(withDescription(maya.getWindow().getDecorView(), "Share"));
		Intent share = App.nextStarted(maya).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hi,\nYou can view the page of Maya Torres at Spa on the Avenue\n\n" + Globals.BASE_URL + "pages/team/maya-torres",
				share.getStringExtra(Intent.EXTRA_TEXT));
		Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The photo is shared through the app's FileProvider authority, not as a file path.
		assertEquals("content://com.fenvarix.spaontheavenue.fileprovider/images/image.png", String.valueOf(photo));
	}

	@Test
	public void portfolioWithoutImagesSaysThereAreNoAttachments() {
		JsonObject priya = staff("13");
		// Turns the portfolio on for Priya, who has no portfolio images; it is turned off again in
		// finally.
		priya.addProperty("show_portfolio_for_staff", "yes");
		try {
			Staff2List list = team(home());
			open(list, "Maya Torres");
			Staff2 empty = open(list, "Priya Shah");
			App.tap(empty.findViewById(R.id.iv_portfolio));
			App.dialogWith("There are no attachments currently.");
			// With no images, only the message shows and no gallery starts.
			assertNull(shadowOf(empty).getNextStartedActivity());
		} finally {
			priya.addProperty("show_portfolio_for_staff", "no");
		}
	}

	@Test
	public void bookIconFollowsTheBookingTypesAndTheStaffsRequestType() {
		Staff2List list = team(home());
		Staff2 maya = open(list, "Maya Torres");
		App.tap(maya.findViewById(R.id.iv_book));
		// For Maya the booking types produce an Appointments chooser, and its request option
		// starts the request with her name.
		App.tap(withText(App.dialogWith("Appointments").getWindow().getDecorView(), "Request a new Appt"));
		assertEquals("Maya Torres", App.nextStarted(maya).getStringExtra("stylist_name"));

		Staff2 jordan = open(list, "Jordan Lee");
		App.tap(jordan.findViewById(R.id.iv_book));
		// For Jordan the book icon goes straight to Reservation with his name.
		Intent request = App.nextStarted(jordan);
		assertEquals(Reservation.class.getName(), request.getComponent().getClassName());
		assertEquals("Jordan Lee", request.getStringExtra("stylist_name"));

		Staff2 priya = open(list, "Priya Shah");
		// Priya's profile hides the portfolio and products, and booking sends the client to
		// BookLogin.
		assertEquals(View.GONE, priya.findViewById(R.id.iv_portfolio).getVisibility());
		assertEquals(View.GONE, priya.findViewById(R.id.ll_products).getVisibility());
		App.tap(priya.findViewById(R.id.iv_book));
		assertEquals(BookLogin.class.getName(), App.nextStarted(priya).getComponent().getClassName());
	}

	@Test
	public void productPickUpWithALoginReachesTheBackend() {
		SpaHome home = home();
		Globals.savePreferences(home, "slc_id", "SLC5001");
		StaffProduct product = product(open(team(home), "Maya Torres"));
		// The second product of Maya's profile is Colour Protect Conditioner, shown as the action
		// bar title.
		assertEquals("Colour Protect Conditioner", product.getSupportActionBar().getTitle());
		int before = pickups().size();
		App.tap(product.findViewById(R.id.pick_up));
		App.tap(App.dialogWith("Your request has been sent to our team").findViewById(R.id.tv_ok));
		assertTrue(product.isFinishing());

		// The new request is the entry at the old size, so earlier pick-ups in the array are not
		// checked.
		JsonObject stored = pickups().get(before).getAsJsonObject();
		assertEquals("SLC5001", stored.get("slc_id").getAsString());
		assertEquals("2", stored.get("product_id").getAsString());
		assertEquals("11", stored.get("staff_id").getAsString());
		// The stored ids are product 2, staff 11 (Maya) and the Hair Team module 401.
		assertEquals("401", stored.get("staff_module").getAsString());
	}

	@Test
	public void pickUpWithoutALoginAsksToLogInAndAnUnknownLoginIsRefused() {
		StaffProduct product = product(open(team(home()), "Maya Torres"));
		App.tap(product.findViewById(R.id.pick_up));
		AlertDialog ask = (AlertDialog) App.dialogWith("Please login to pick up the product");
		App.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		ShadowActivity.IntentForResult login = shadowOf(product).getNextStartedActivityForResult();
		assertEquals(BookLogin.class.getName(), login.intent.getComponent().getClassName());
		// BookLogin starts for result with request code 250, and the login type is set to 5.
		assertEquals(250, login.requestCode);
		assertEquals(5, Globals.LOGIN_TYPE);

		int before = pickups().size();
		// An slc_id the backend does not know is refused with an error, and no pick-up is stored.
		Globals.savePreferences(product, "slc_id", "SLC9999");
		App.tap(product.findViewById(R.id.pick_up));
		App.dialogWith("Something went wrong!. Please try again");
		assertEquals(before, pickups().size());
	}

	private static SpaHome home() {
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		// Waits for the salon phone number and the two staff modules of the backend data.
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.staff2.size() == 2);
		return home;
	}

	/** The team tile, then "Hair Team" in the module chooser. */
	private static Staff2List team(SpaHome home) {
		App.tap(home.findViewById(R.id.ic2));
		Dialog chooser = App.dialogWith("Staff");
		// Lets the chooser lay out its rows before its texts are searched.
		frame();
		App.tap(withText(chooser.getWindow().getDecorView(), "Hair Team"));
		return list(App.nextStarted(home));
	}

	private static Staff2List list(Intent intent) {
		Staff2List list = Robolectric.buildActivity(Staff2List.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.listView1);
		// Waits until the list shows at least one row.
		App.runUntil(() -> rows.getAdapter().getCount() > 0);
		return list;
	}

	private static Intent mine(String slcId) {
		// module_id 0 with fromAccount true lists the client's own stylists for that slc_id.
		return new Intent(RuntimeEnvironment.getApplication(), Staff2List.class).putExtra("title", "My Service Providers")
				.putExtra("slc_id", slcId).putExtra("module_id", 0).putExtra("fromStaff", false).putExtra("fromAccount", true);
	}

	private static List<String> rows(Staff2List list) {
		ListView rows = list.findViewById(R.id.listView1);
		// populateItems makes the ListView build every row, so App.texts sees all of them.
		shadowOf(rows).populateItems();
		return App.texts(rows);
	}

	private static View row(Staff2List list, String name) {
		rows(list);
		// The name's TextView sits two levels below the row view that takes the click.
		return (View) withText(list.findViewById(R.id.listView1), name).getParent().getParent();
	}

	private static Staff2 open(Staff2List list, String name) {
		App.tap(row(list, name));
		return Robolectric.buildActivity(Staff2.class, App.nextStarted(list)).setup().get();
	}

	/** The second product of the profile. */
	private static StaffProduct product(Staff2 staff) {
		App.tap(staff.findViewById(R.id.prod_image2));
		return Robolectric.buildActivity(StaffProduct.class, App.nextStarted(staff)).setup().get();
	}

	private static JsonObject staff(String id) {
		for (JsonElement e : Backend.data().getAsJsonArray("staff"))
			if (e.getAsJsonObject().get("staff_id").getAsString().equals(id)) return e.getAsJsonObject();
		throw new AssertionError("no staff " + id);
	}

	private static JsonArray pickups() {
		// Created on first use, so the size read before a request is 0 when there were no
		// pick-ups.
		if (!Backend.data().has("product_pickups")) Backend.data().add("product_pickups", new JsonArray());
		return Backend.data().getAsJsonArray("product_pickups");
	}

	/** Lets the main thread draw a frame, so lists lay out their rows. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static View withText(View v, String text) {
		return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
	}

	private static View withDescription(View v, String description) {
		// String.valueOf turns a null description into "null", so views without one never match a
		// real label.
		return find(v, x -> description.contentEquals(String.valueOf(x.getContentDescription())));
	}

	/** The first shown view under v that passes the test. */
	private static View find(View v, java.util.function.Predicate<View> test) {
		// Skips hidden views and their whole subtree, so a GONE view with the same text is never
		// returned.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (test.test(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), test);
				if (found != null) return found;
			}
		return null;
	}
}
