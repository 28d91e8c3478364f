/*
 * Checks the home screen's tiles and footer buttons against the backend's salon. Each tap must
 * either start the expected activity with the right extras or show the expected dialog. home()
 * waits until the salon and website settings have loaded before any tap. One test swaps in edited
 * copies of the salon and the website settings to cover the one-module, no-module and missing
 * cases, and restore() puts the originals back. withText finds a dialog entry by its exact text so
 * it can be tapped.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.spaontheavenue.giftcards.GiftcardMain;
import com.fenvarix.spaontheavenue.imagegallery.ImageAlbum;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyRegister;
import com.fenvarix.spaontheavenue.modules.SpecialsActivity;
import com.fenvarix.spaontheavenue.refer.ReferMain;
import com.fenvarix.spaontheavenue.reviews.ReviewsList;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen: its tiles, the module chooser and the home footer, with the backend's salon. */
@RunWith(AppTestRunner.class)
public class Issue4HomeTest {

	private final JsonObject data = Backend.data();
	/**
	 * Originals captured when the instance is built. A test replaces these entries with edited
	 * copies, so restore() can put these objects back unchanged.
	 */
	private final JsonElement salon = data.get("salon"), website = data.get("website_settings");

	@After
	public void restore() {
		data.add("salon", salon);
		data.add("website_settings", website);
	}

	@Test
	public void eachTileOpensItsScreen() {
		// Nine tiles, each expected to start its own screen directly.
		SpaHome home = home(new Intent());
		Object[][] tiles = {{R.id.ic3, AboutUs.class}, {R.id.ic7, ReferMain.class}, {R.id.ic9, GiftcardMain.class},
				{R.id.ic10, LoyaltyRegister.class}, {R.id.ic11, ReviewsList.class}, {R.id.ic12, ScratchOff.class},
				{R.id.beforeafter, ImageAlbum.class}, {R.id.myaccount, BookLogin.class}, {R.id.messages, Messages.class}};
		for (Object[] tile : tiles) {
			App.tap(home.findViewById((Integer) tile[0]));
			assertEquals(((Class<?>) tile[1]).getName(), App.nextStarted(home).getComponent().getClassName());
		}
		App.tap(home.findViewById(R.id.ic5));
		Intent services = App.nextStarted(home);
		assertEquals(ServicesActivity.class.getName(), services.getComponent().getClassName());
		// The services tile passes module 101 and sets the services flag.
		assertEquals(101, services.getIntExtra("module_id", 0));
		assertTrue(services.getBooleanExtra("services", false));
		App.tap(home.findViewById(R.id.ic8));
		Intent gallery = App.nextStarted(home);
		assertEquals(WebviewLoad.class.getName(), gallery.getComponent().getClassName());
		// The gallery tile opens the website's gallery_url in WebviewLoad.
		assertEquals(website.getAsJsonObject().get("gallery_url").getAsString(), gallery.getStringExtra("url"));
	}

	@Test
	public void tilesWithSeveralModulesOpenTheChooserAndThePickedModule() {
		SpaHome home = home(new Intent());
		// Each row holds a tile, the module name that is both the chooser's title and the entry to
		// pick, the screen that entry opens, and its module_id.
		Object[][] tiles = {{R.id.ic2, "Spa & Skin Team", Staff2List.class, 402}, {R.id.ic4, "Spa Packages", SpecialsActivity.class, 602},
				{R.id.ic6, "Beauty Workshops", EventsList.class, 302}};
		for (Object[] tile : tiles) {
			App.tap(home.findViewById((Integer) tile[0]));
			// The chooser entry is found by its exact text and tapped.
			App.tap(withText(App.dialogWith((String) tile[1]).getWindow().getDecorView(), (String) tile[1]));
			Intent next = App.nextStarted(home);
			assertEquals(((Class<?>) tile[2]).getName(), next.getComponent().getClassName());
			assertEquals(tile[3], next.getIntExtra("module_id", 0));
		}
		App.tap(home.findViewById(R.id.ic1));
		// The appointments tile offers a chooser titled "Last Minute Appts", and its "Request a
		// new Appt" entry opens Reservation.
		App.tap(withText(App.dialogWith("Last Minute Appts").getWindow().getDecorView(), "Request a new Appt"));
		assertEquals(Reservation.class.getName(), App.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void oneModuleOpensDirectlyNoneSaysNotFoundAndNoGalleryIsComingSoon() {
		// Deep copies, so the originals kept for restore() stay untouched.
		JsonObject changed = salon.deepCopy().getAsJsonObject();
		JsonObject modules = changed.getAsJsonObject("modules");
		JsonArray events = new JsonArray();
		// Keeps only the first event, so the events tile has one module.
		events.add(modules.getAsJsonArray("Events").get(0));
		modules.add("Events", events);
		// Leaves no specials module and no social links, and the gallery URL below is empty.
		modules.add("Specials", new JsonArray());
		changed.add("social_media", new JsonObject());
		data.add("salon", changed);
		JsonObject noGallery = website.deepCopy().getAsJsonObject();
		noGallery.addProperty("gallery_url", "");
		data.add("website_settings", noGallery);
		SpaHome home = home(new Intent());

		App.tap(home.findViewById(R.id.ic6));
		Intent next = App.nextStarted(home);
		// A single module opens without a chooser, titled "Salon Events".
		assertEquals(EventsList.class.getName(), next.getComponent().getClassName());
		assertEquals("Salon Events", next.getStringExtra("title"));
		App.tap(home.findViewById(R.id.ic4));
		// The dialog text list must be exactly the title, the message and the button.
		assertEquals("[Specials, Not found, OK]", App.texts(App.dialogWith("Not found").getWindow().getDecorView()).toString());
		App.tap(home.findViewById(R.id.ic8));
		App.dialogWith("Coming soon!");
		App.tap(home.findViewById(R.id.imageButton1));
		assertEquals("[Social, Not found, OK]", App.texts(App.dialogWith("Social").getWindow().getDecorView()).toString());
		// None of these taps started an activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTilesShowTheInternetAlert() {
		SpaHome home = home(new Intent());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes each tile fail its connectivity check.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each of these three tiles shows the same alert, and OK closes it without opening
		// anything.
		for (int tile : new int[]{R.id.ic1, R.id.ic11, R.id.ic3}) {
			App.tap(home.findViewById(tile));
			App.tap(App.dialogWith("Please check your internet connection.").findViewById(R.id.tv_ok));
		}
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void homeFooterOpensSocialHoursDirectionsCallAndShare() {
		SpaHome home = home(new Intent());
		App.tap(home.findViewById(R.id.imageButton1));
		// The social button lists the available networks, and the Instagram entry is clicked by
		// matching its text.
		ListView social = ((AlertDialog) App.dialogWith("Choose an option to continue")).getListView();
		for (int i = 0; i < social.getCount(); i++)
			if (social.getAdapter().getItem(i).toString().equals("Instagram")) social.performItemClick(null, i, i);
		Intent page = App.nextStarted(home);
		assertEquals(WebviewLoad.class.getName(), page.getComponent().getClassName());
		// The page opened is the salon's Instagram link from social_media.
		assertEquals(salon.getAsJsonObject().getAsJsonObject("social_media").get("Instagram").getAsString(), page.getStringExtra("url"));

		App.tap(home.findViewById(R.id.imageButton2));
		assertEquals(Hours.class.getName(), App.nextStarted(home).getComponent().getClassName());
		App.tap(home.findViewById(R.id.imageButton3));
		assertEquals(DirectionsHome.class.getName(), App.nextStarted(home).getComponent().getClassName());
		App.tap(home.findViewById(R.id.imageButton4));
		// The call button first confirms, with the phone number on the dialog's second line.
		App.tap(App.dialogWith("Do you want to call\n" + SpaHome.phonenumber).findViewById(R.id.tv_ok));
		Intent dial = App.nextStarted(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + SpaHome.phonenumber, dial.getDataString());
		App.tap(home.findViewById(R.id.imageButton5));
		Intent share = App.nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text ends with the store link followed by the app's package name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Globals.PLAY_STORE_SHARE + home.getPackageName()));
	}

	/** The home screen once it has loaded the salon and the website settings. */
	static SpaHome home(Intent intent) {
		// Cleared so that the wait below cannot pass on a number left by an earlier test.
		SpaHome.phonenumber = null;
		SpaHome home = Robolectric.buildActivity(SpaHome.class, intent).setup().get();
		// The phone number and the stored privacy policy mark that the salon and the website
		// settings have loaded.
		App.runUntil(() -> SpaHome.phonenumber != null && !Globals.loadPreferences(home, "privacy_policy").isEmpty());
		return home;
	}

	/** The shown view whose text is the given one. */
	static View withText(View v, String text) {
		// Depth-first search: a TextView matches only on equal text, and children are searched in
		// order.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			// The first match in child order wins.
			if (found != null) return found;
		}
		// null when no view in the tree has that text.
		return null;
	}
}
