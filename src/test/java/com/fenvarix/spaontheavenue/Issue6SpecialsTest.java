/*
 * Covers the specials screens and holds helpers shared with the events and services tests. The
 * home tile leads through a module chooser to SpecialsActivity and SpecialsImageWCL, a type 2 push
 * leads to the legacy Specials list and SpecialsImage, and SpecialsDesc is opened directly. Detail
 * intents for a special are built from the backend's specials data, with the extras a row would
 * put. Wallet tests add entries to the backend's wallet array, so the entries for the two codes
 * used here are removed before and after each test. The static helpers reset shared static state,
 * start activities from recorded intents and find views by text.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.integration.MyWallet;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.spaontheavenue.modules.SpecialsActivity;
import com.fenvarix.spaontheavenue.modules.SpecialsDesc;
import com.fenvarix.spaontheavenue.modules.SpecialsImage;
import com.fenvarix.spaontheavenue.modules.SpecialsImageWCL;
import com.fenvarix.utilslib.Utils;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Specials: the home tile's WCL list, the push's legacy list, their details, the wallet and sharing. */
@RunWith(AppTestRunner.class)
public class Issue6SpecialsTest {

	/**
	 * Application context for preferences and directly built intents.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		// Runs the same removal before each test, so walletOf starts from a wallet holding neither
		// code, whatever ran earlier.
		dropTheseTestsWalletEntries();
	}

	@After
	public void dropTheseTestsWalletEntries() {
		// Gson's asList view writes removals through to the backend array; the regex matches
		// exactly COUPLES260 or RELAX229. The has check skips the removal while the backend has no
		// wallet yet.
		if (Backend.data().has("wallet")) Backend.data().getAsJsonArray("wallet").asList().removeIf(e -> walletCode(e).matches("COUPLES260|RELAX229"));
	}

	@Test
	public void specialsTileListsTheChosenModuleAndARowOpensItsDetail() {
		SpaHome home = home();
		// ic4 is the specials tile, and its chooser lists the modules by title.
		App.tap(home.findViewById(R.id.ic4));
		tapText(App.dialogWith("Spa Packages").getWindow().getDecorView(), "Spa Packages");
		SpecialsActivity list = open(App.nextStarted(home), SpecialsActivity.class);
		ListView lv = list.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View row = row(lv, 0);
		// WCL rows show only the special's title.
		assertEquals("[Relax & Renew Package]", App.texts(row).toString());

		App.tap(row);
		SpecialsImageWCL detail = open(App.nextStarted(list), SpecialsImageWCL.class);
		assertEquals("Relax & Renew Package", ((TextView) detail.findViewById(R.id.tv_special_heading)).getText().toString());
		assertTrue(App.texts(detail.findViewById(R.id.text)).get(0).startsWith("60-minute Swedish massage"));
		// Tapping the image opens TouchImageViewActivity with the stored image path prefixed by
		// Globals.IMAGE_UPLOAD.
		App.tap(detail.findViewById(R.id.imageView01));
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(TouchImageViewActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(Globals.IMAGE_UPLOAD + "specials/relax_renew.png", full.getStringExtra("image"));
	}

	@Test
	public void specialsPushOpensTheLegacyListAndARowOpensItsImageDetail() {
		Utils.savePreferences(ctx, "locStatus", "1");
		// Type "2" with module 601 routes the push to the legacy Specials list.
		Intent push = new Intent(ctx, SpaHome.class).putExtra("type", "2").putExtra("module_id", 601)
				.putExtra("message", "Winter Glow Facial is $20 off");
		SpaHome home = Robolectric.buildActivity(SpaHome.class, push).setup().get();
		App.tap(App.dialogWith("Winter Glow Facial is $20 off").findViewById(android.R.id.button1));
		Specials list = open(App.nextStarted(home), Specials.class);
		ListView lv = list.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());

		// Row 2 of module 601 is Refer a Friend.
		App.tap(row(lv, 2));
		SpecialsImage detail = open(App.nextStarted(list), SpecialsImage.class);
		assertTrue(App.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Refer a Friend",
				"Bring a friend for their first visit and you both receive $15 off.")));
		// Clears activities started while opening, so the null check below sees only what the
		// image tap starts.
		shadowOf(detail).clearNextStartedActivities();
		App.tap(detail.findViewById(R.id.imageView01));
		// On the legacy detail the image tap starts no viewer.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void specialsDescShowsTheTextItIsOpenedWith() {
		SpecialsDesc desc = open(new Intent(ctx, SpecialsDesc.class).putExtra("title", "Couples Retreat").putExtra("content", "Side-by-side massages"), SpecialsDesc.class);
		assertTrue(App.texts(desc.getWindow().getDecorView()).containsAll(Arrays.asList("Couples Retreat", "Side-by-side massages")));
	}

	@Test
	public void addToWalletReachesTheBackendAndOpensTheWallet() {
		home();
		// Signs a client in; its slc_id is stored with each wallet entry.
		Utils.savePreferences(ctx, "slc_id", "SLC5001");
		SpecialsImage legacy = open(detail(SpecialsImage.class, "COUPLES260"), SpecialsImage.class);
		App.tap(legacy.findViewById(R.id.btn_add_to_wallet));
		Intent wallet = App.nextStarted(legacy);
		assertEquals(MyWallet.class.getName(), wallet.getComponent().getClassName());
		// resolveActivity returns null for an activity missing from the manifest, so this proves
		// MyWallet is declared.
		assertNotNull("MyWallet is declared in the manifest", ctx.getPackageManager().resolveActivity(wallet, 0));
		SpecialsImageWCL wcl = open(detail(SpecialsImageWCL.class, "RELAX229"), SpecialsImageWCL.class);
		// In the WCL layout the add button is the first child of ll_add_to_wallet.
		App.tap(((ViewGroup) wcl.findViewById(R.id.ll_add_to_wallet)).getChildAt(0));
		assertEquals(MyWallet.class.getName(), App.nextStarted(wcl).getComponent().getClassName());
		// walletOf lists matching entries in array order as "slc_id code" pairs, so each add
		// arrived exactly once, legacy first.
		assertEquals("SLC5001 COUPLES260 SLC5001 RELAX229", walletOf("COUPLES260|RELAX229"));

		// Adding the same code again shows a message and leaves the wallet unchanged.
		App.tap(legacy.findViewById(R.id.btn_add_to_wallet));
		App.dialogWith("This special is already in your wallet.");
		assertEquals("SLC5001 COUPLES260 SLC5001 RELAX229", walletOf("COUPLES260|RELAX229"));
	}

	@Test
	public void walletIsOfferedOnlyWhenSignedInAndTheLegacyDetailAlsoNeedsMyWallet() {
		// With no slc_id saved, neither detail offers the wallet.
		assertEquals(View.GONE, open(detail(SpecialsImage.class, "RELAX229"), SpecialsImage.class).findViewById(R.id.btn_add_to_wallet).getVisibility());
		assertEquals(View.GONE, open(detail(SpecialsImageWCL.class, "RELAX229"), SpecialsImageWCL.class).findViewById(R.id.ll_add_to_wallet).getVisibility());
		Utils.savePreferences(ctx, "slc_id", "SLC5001");
		// After sign-in, the account settings list only "My Profile", so the legacy button stays
		// hidden while the WCL row shows.
		Utils.savePreferences(ctx, "app_myaccount_settings", "[\"My Profile\"]");
		assertEquals(View.GONE, open(detail(SpecialsImage.class, "RELAX229"), SpecialsImage.class).findViewById(R.id.btn_add_to_wallet).getVisibility());
		assertEquals(View.VISIBLE, open(detail(SpecialsImageWCL.class, "RELAX229"), SpecialsImageWCL.class).findViewById(R.id.ll_add_to_wallet).getVisibility());
	}

	@Test
	public void bothDetailsShareTheSpecialWithItsImage() throws Exception {
		SpecialsImageWCL wcl = open(detail(SpecialsImageWCL.class, "RELAX229"), SpecialsImageWCL.class);
		// The options menu is built into a RoboMenu so the share item can be clicked without a
		// toolbar.
		RoboMenu menu = new RoboMenu(wcl);
		wcl.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(R.id.menu_base_option_1)).click();
		// The share goes through a chooser, so the actual send intent is the chooser's
		// EXTRA_INTENT.
		Intent send = App.nextStarted(wcl).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Title: Relax & Renew Package"));
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
		File shared = new File(wcl.getCacheDir(), "images/share/image.png");
		// The shared picture is written to the cache at images/share/image.png; its bytes are kept
		// to compare with the beacon share.
		byte[] picture = Files.readAllBytes(shared.toPath());
		// a beacon special carries its image's full address, and shares the same picture
		Intent beacon = detail(SpecialsImageWCL.class, "RELAX229");
		// A beacon special carries "Beac" 1 and an image path that already includes IMAGE_UPLOAD.
		beacon.putExtra("Beac", 1).putExtra("image", Globals.IMAGE_UPLOAD + beacon.getStringExtra("image"));
		SpecialsImageWCL beaconWcl = open(beacon, SpecialsImageWCL.class);
		menu = new RoboMenu(beaconWcl);
		beaconWcl.onCreateOptionsMenu(menu);
		// Deleting the file makes the next share write it again, so the byte comparison checks
		// what the beacon path wrote.
		shared.delete();
		((RoboMenuItem) menu.findItem(R.id.menu_base_option_1)).click();
		assertTrue(App.nextStarted(beaconWcl).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).hasExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(picture, Files.readAllBytes(shared.toPath()));

		// The legacy share reads its title from Globals.Specials_Title, so the test sets it first.
		Globals.Specials_Title = "Relax & Renew Package";
		SpecialsImage legacy = open(detail(SpecialsImage.class, "RELAX229"), SpecialsImage.class);
		App.tap(legacy.findViewById(R.id.shareimage));
		send = App.nextStarted(legacy).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Relax & Renew Package"));
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void anEmptyModuleOrAFailingServerShowsTheMessageAndOkClosesTheList() {
		// Module 999 has no specials, so the message is built from the "Gift Ideas" title.
		Activity wcl = open(new Intent(ctx, SpecialsActivity.class).putExtra("title", "Gift Ideas").putExtra("module_id", 999), SpecialsActivity.class);
		tapText(App.dialogWith("There are no Gift Ideas currently. Please check back later.").getWindow().getDecorView(), "OK");
		assertTrue(wcl.isFinishing());
		// Replaces the specials array with a string so the legacy list's load fails; the original
		// is put back in finally.
		JsonElement specials = Backend.data().remove("specials");
		Backend.data().addProperty("specials", "broken");
		try {
			Activity legacy = open(new Intent(ctx, Specials.class).putExtra("title", "Special").putExtra("module_id", 601), Specials.class);
			// The failure shows the same empty message, built from the "Special" title.
			tapText(App.dialogWith("There are no Special currently. Please check back later.").getWindow().getDecorView(), "OK");
			assertTrue(legacy.isFinishing());
		} finally {
			Backend.data().add("specials", specials);
		}
	}

	// ---------------------------------------------------------------- helpers, also used by the other Issue6 tests

	/** The home screen (location question already answered), once the salon's modules have loaded. */
	static SpaHome home() {
		// Resets the preference and the static lists and phone number, so the wait below sees this
		// load and not values left by earlier tests.
		Utils.savePreferences(RuntimeEnvironment.getApplication(), "locStatus", "1");
		Globals.specials.clear();
		Globals.events.clear();
		Globals.menu.clear();
		SpaHome.phonenumber = null;
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		// Two specials, two events and one menu match the backend test data; the last condition
		// waits for the permission request.
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.specials.size() == 2 && Globals.events.size() == 2 && Globals.menu.size() == 1
				&& shadowOf(home).getLastRequestedPermission() != null); // this home's load ends with it
		// Afterwards App.nextStarted returns only screens that the test's taps start.
		shadowOf(home).clearNextStartedActivities(); // the notification permission request
		return home;
	}

	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Fails here, naming both classes, if the intent targets a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A list row as the list's own adapter makes it. */
	static View row(ListView lv, int position) {
		// A null convertView makes the adapter inflate a new row each time.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Taps the shown text view holding exactly this text. */
	static void tapText(View v, String text) {
		// Depth-first, the first exact match in child order; hidden views are searched too.
		View found = find(v, text);
		// Fails the test with the missing text instead of returning null.
		if (found == null) throw new AssertionError("no view shows " + text);
		App.tap(found);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The detail intent a specials row builds for this special. */
	private Intent detail(Class<?> screen, String code) {
		// Finds the special by unique_code and copies its stored image path (without
		// IMAGE_UPLOAD), title and description into the extras a row sets.
		for (JsonElement e : Backend.data().getAsJsonArray("specials")) {
			if (e.getAsJsonObject().get("unique_code").getAsString().equals(code)) {
				return new Intent(ctx, screen).putExtra("unique_code", code)
						.putExtra("image", e.getAsJsonObject().get("specials_image").getAsString())
						.putExtra("title", e.getAsJsonObject().get("specials_title").getAsString())
						.putExtra("content", e.getAsJsonObject().get("specials_description").getAsString());
			}
		}
		// An unknown code fails the test, naming the code.
		throw new AssertionError(code);
	}

	/** The backend's wallet entries ("slc_id code") for these special codes. */
	private static String walletOf(String codes) {
		StringBuilder out = new StringBuilder();
		for (JsonElement e : Backend.data().getAsJsonArray("wallet")) {
			// Puts a space between entries, so two matches give "SLC5001 COUPLES260 SLC5001
			// RELAX229".
			if (walletCode(e).matches(codes)) out.append(out.length() > 0 ? " " : "").append(e.getAsJsonObject().get("slc_id").getAsString()).append(" ").append(walletCode(e));
		}
		return out.toString();
	}

	private static String walletCode(JsonElement entry) {
		return entry.getAsJsonObject().get("unique_code").getAsString();
	}
}
