/*
 * Exercises the salon information screens reached from the home screen: about us, hours,
 * newsletter sign-up, contact, call, directions and the map, the gallery web page, the
 * before-and-after albums and the gallery modules. Most tests start with home(), which builds
 * SpaHome and waits until its loading has set the phone number and two staff2 entries. Each tap's
 * started intent is then replayed into a freshly built activity. Expected texts are read from the
 * backend's salon object, so the checks follow the data rather than fixed strings. Because
 * SpaHome.phonenumber is static, it is cleared before each test so that home() waits for this
 * test's own load.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.gallery.Gallery;
import com.fenvarix.spaontheavenue.gallery.GalleryUrlActivity;
import com.fenvarix.spaontheavenue.imagegallery.ImageAlbum;
import com.fenvarix.spaontheavenue.multigallery.NewGallery;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 5: the salon's information screens, opened from the home screen as a new user would. */
@RunWith(AppTestRunner.class)
public class Issue5SalonInfoTest {

	private final JsonObject salon = Backend.data().getAsJsonObject("salon");
	private final String phone = salon.get("config_phone").getAsString();

	@Before
	public void reset() {
		// Static state outlives a test; without this reset, home() could return before this test's
		// load had finished.
		SpaHome.phonenumber = null;
	}

	@Test
	public void aboutUsShowsTheBackendTextAndOurTeamOpensTheStaffChooser() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.ic3));
		AboutUs about = Robolectric.buildActivity(AboutUs.class, App.nextStarted(home)).setup().get();
		TextView content = about.findViewById(R.id.content);
		// The text is filled after the screen is built, so the check waits for it to be non-empty.
		App.runUntil(() -> content.length() > 0);
		// The backend text is expected with one trailing newline.
		assertEquals(salon.get("config_aboutus").getAsString() + "\n", content.getText().toString());

		App.tap(about.findViewById(R.id.ourteam));
		AlertDialog chooser = (AlertDialog) App.dialogWith("Choose an option to continue");
		// The second chooser item (index 1) leads to Staff2List for module 402.
		shadowOf(chooser).clickOnItem(1);
		Intent team = App.nextStarted(about);
		assertEquals(Staff2List.class.getName(), team.getComponent().getClassName());
		assertEquals(402, team.getIntExtra("module_id", 0));

		App.tap(about.findViewById(R.id.newsletter));
		// The About Us screen opens the same "Email Address" newsletter dialog as Hours.
		App.dialogWith("Email Address");
	}

	@Test
	public void hoursShowTheWeekAndTheNewsletterStoresAValidAddress() {
		SpaHome home = home();
		// The home's load must first store the salon_hours preference; opening Hours before that
		// would show no week.
		App.runUntil(() -> Globals.loadPreferences(home, "salon_hours").length() > 0);
		App.tap(home.findViewById(R.id.imageButton2));
		Hours hours = Robolectric.buildActivity(Hours.class, App.nextStarted(home)).setup().get();
		String week = ((TextView) hours.findViewById(R.id.content)).getText().toString();
		// Only the first two and last two days are checked. The message argument prints the whole
		// text if a check fails.
		assertTrue(week, week.startsWith("Monday: 09:00 AM - 08:00 PM\nTuesday: 09:00 AM - 08:00 PM"));
		assertTrue(week, week.endsWith("Saturday: 09:00 AM - 06:00 PM\nSunday: 10:00 AM - 04:00 PM"));

		subscribe(hours, "ana.reyes@example.com");
		App.dialogWith("Your email address successfully added for Newsletter");
		// The backend array is searched as serialized JSON, with the quotes, so the exact address
		// must have been stored.
		assertTrue(newsletter().toString().contains("\"ana.reyes@example.com\""));
	}

	@Test
	public void newsletterRefusesAnInvalidAddressAndReportsOneAlreadyHeld() {
		// Built without the home screen; the newsletter dialog does not need its loading.
		Hours hours = Robolectric.buildActivity(Hours.class).setup().get();
		int held = newsletter().size();
		subscribe(hours, "ana.reyes@");
		// An incomplete address is refused with a toast before anything is sent, so the array size
		// stays the same.
		assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
		assertEquals(held, newsletter().size());

		// An address already in the backend makes the sign-up fail with the error dialog. The size
		// grows only by this seeded entry.
		JsonObject old = new JsonObject();
		old.addProperty("email", "hannah.w@example.com");
		newsletter().add(old);
		subscribe(hours, "hannah.w@example.com");
		App.dialogWith("Error occured. Please try again later");
		assertEquals(held + 1, newsletter().size());
	}

	@Test
	public void contactUsShowsTheAddressPhoneAndEmail() {
		// Called only for its loading, which ContactUs needs for the phone number; the home
		// activity itself is not used.
		home();
		ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		TextView text = contact.findViewById(R.id.textView2);
		App.runUntil(() -> text.length() > 0);
		// Expected layout: the contact text, then "Phone:" and the number, then "Email:" and the
		// address, on separate lines.
		assertEquals(salon.get("config_contactus").getAsString() + "\nPhone:" + phone + "\nEmail:"
				+ salon.get("config_emailid").getAsString(), text.getText().toString());

		App.tap(contact.findViewById(R.id.btn_email_us));
		// The mail intent is wrapped in a chooser, whose EXTRA_INTENT holds the real send intent.
		Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(salon.get("config_emailid").getAsString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		App.tap(contact.findViewById(R.id.btn_call_us));
		App.dialogWith("Do you want to call\n" + phone);
	}

	@Test
	public void callAsksFirstAndYesDialsTheSalon() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.imageButton4));
		// Cancel must start nothing. The next tap goes through OK instead.
		App.tap(App.dialogWith("Do you want to call\n" + phone).findViewById(R.id.tv_cancel));
		assertNull(shadowOf(home).getNextStartedActivity());

		App.tap(home.findViewById(R.id.imageButton4));
		App.tap(App.dialogWith("Do you want to call\n" + phone).findViewById(R.id.tv_ok));
		Intent dial = App.nextStarted(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dialing uses ACTION_DIAL with a tel: URI, so the user still presses call in the dialer.
		assertEquals("tel:" + phone, dial.getDataString());
	}

	@Test
	public void directionsMarkTheSalonAndNavigateThroughMapsOrTheWeb() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.imageButton3));
		DirectionsHome directions = Robolectric.buildActivity(DirectionsHome.class, App.nextStarted(home)).setup().get();
		GoogleMap map = map(directions);
		// Markers are placed after the map is ready, so the test waits for the first one.
		App.runUntil(() -> !map.getMarkers().isEmpty());
		// The backend keeps the coordinates as strings.
		LatLng at = new LatLng(Double.parseDouble(salon.get("salon_latitude").getAsString()),
				Double.parseDouble(salon.get("salon_longitude").getAsString()));
		Marker marker = map.getMarkers().get(0);
		assertEquals(at, marker.getPosition());
		assertTrue(marker.isInfoWindowShown());
		assertEquals(at, map.getCamera().getTarget());
		// The zoom must be exactly 17; the delta is 0.
		assertEquals(17f, map.getCamera().getZoom(), 0f);

		// Built from the doubles' own toString, the same form the navigation URIs are expected to
		// use.
		String q = at.latitude + "," + at.longitude;
		App.tap(directions.findViewById(R.id.navigation));
		// With no maps app installed, navigation falls back to a web maps URL.
		assertEquals("https://maps.google.com/maps?q=" + q, App.nextStarted(directions).getDataString());
		PackageInfo maps = new PackageInfo();
		maps.packageName = directions.getString(R.string.maps_package);
		// Once the package named by R.string.maps_package counts as installed, the same tap must
		// use a google.navigation: URI.
		shadowOf(directions.getPackageManager()).installPackage(maps);
		App.tap(directions.findViewById(R.id.navigation));
		assertEquals("google.navigation:q=" + q, App.nextStarted(directions).getDataString());
	}

	@Test
	public void mapHomeShowsItsTwoMarkersAndATapOpensTheInfoWindow() {
		MapHome mapHome = Robolectric.buildActivity(MapHome.class).setup().get();
		GoogleMap map = map(mapHome);
		App.runUntil(() -> map.getMarkers().size() == 2);
		// This map's target and zoom are fixed values, not the salon's coordinates.
		assertEquals(new LatLng(39.763373, -105.01171), map.getCamera().getTarget());
		assertEquals(10f, map.getCamera().getZoom(), 0f);
		Marker second = map.getMarkers().get(1);
		assertFalse(second.isInfoWindowShown());
		// clickMarker must report the click handled and leave the info window shown.
		assertTrue(map.clickMarker(second));
		assertTrue(second.isInfoWindowShown());
	}

	@Test
	public void galleryTileOpensTheGalleryPageInTheWebView() {
		SpaHome home = home();
		// The gallery tile depends on the "gallery" preference the home load stores.
		App.runUntil(() -> Globals.loadPreferences(home, "gallery").length() > 0);
		App.tap(home.findViewById(R.id.ic8));
		WebviewLoad page = Robolectric.buildActivity(WebviewLoad.class, App.nextStarted(home)).setup().get();
		assertTrue(App.texts(page.getWindow().getDecorView()).contains("Gallery"));
		WebView web = first(page.getWindow().getDecorView(), WebView.class);
		assertEquals(Globals.BASE_URL + "pages/gallery", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView does not load pages, so the page-finished callback is called by
		// hand. The wait dialog must then close.
		shadowOf(web).getWebViewClient().onPageFinished(web, Globals.BASE_URL + "pages/gallery");
		App.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void beforeAndAfterShowsTheBackendAlbumsTheirImagesAndOneFullScreen() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.beforeafter));
		ImageAlbum albums = Robolectric.buildActivity(ImageAlbum.class, App.nextStarted(home)).setup().get();
		ListView list = albums.findViewById(R.id.listView1);
		App.runUntil(() -> list.getAdapter() != null);
		// populateItems turns the adapter's views into real children, so their texts can be read
		// and rows taken by index.
		shadowOf(list).populateItems();
		assertEquals(List.of("Colour Correction", "Keratin Smoothing"), App.texts(list));

		shadowOf(list).performItemClick(0);
		GalleryUrlActivity gallery = Robolectric.buildActivity(GalleryUrlActivity.class, App.nextStarted(albums)).setup().get();
		ListView images = gallery.findViewById(R.id.listView1);
		shadowOf(images).populateItems();
		// Each image row gives two texts, a title and a caption; two rows give four texts.
		assertEquals(List.of("Before", "Brassy, uneven box-dye colour.", "After", "Cool beige blonde after two sessions with Maya."),
				App.texts(images));
		ImageView photo = images.getChildAt(1).findViewById(R.id.image);
		App.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

		shadowOf(images).performItemClick(1);
		Intent full = App.nextStarted(gallery);
		// The second image row opens full screen with the "after" image's upload URL.
		assertEquals(Globals.BASE_URL + "uploads/beforeafter/colour_after.png", full.getStringExtra("image"));
		TouchImageViewActivity one = Robolectric.buildActivity(TouchImageViewActivity.class, full).setup().get();
		ImageView big = one.findViewById(R.id.fullimage);
		App.runUntil(() -> big.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void emptyAlbumsSayNoImagesFoundAndGoBack() {
		// The shared array is swapped for an empty one and put back in finally, so later tests
		// keep their albums even if this test fails.
		JsonArray kept = Backend.data().getAsJsonArray("before_after");
		Backend.data().add("before_after", new JsonArray());
		try {
			ImageAlbum albums = Robolectric.buildActivity(ImageAlbum.class).setup().get();
			App.tap(App.dialogWith("No images found.").findViewById(R.id.tv_ok));
			assertTrue(albums.isFinishing());
		} finally {
			Backend.data().add("before_after", kept);
		}
	}

	@Test
	public void galleryModulesShowTheirOwnImages() {
		Intent one = new Intent(RuntimeEnvironment.getApplication(), Gallery.class)
				.putExtra("galName", "Our Work").putExtra("fromgal", true).putExtra("module_id", 201);
		Gallery gallery = Robolectric.buildActivity(Gallery.class, one).setup().get();
		ListView images = gallery.findViewById(R.id.listView1);
		// Module 201 has three images, and the list fills after start-up.
		App.runUntil(() -> images.getAdapter().getCount() == 3);
		shadowOf(images).populateItems();
		assertTrue(App.texts(gallery.getWindow().getDecorView()).containsAll(List.of("Our Work", "Honey balayage", "Precision bob", "Textured crop")));

		Intent multi = new Intent(RuntimeEnvironment.getApplication(), NewGallery.class)
				.putExtra("galName", "Lookbook").putExtra("fromgal", true).putExtra("module_id", 202);
		NewGallery lookbook = Robolectric.buildActivity(NewGallery.class, multi).setup().get();
		ListView albums = lookbook.findViewById(R.id.listView1);
		App.runUntil(() -> albums.getAdapter() != null);
		shadowOf(albums).populateItems();
		assertEquals(List.of("Bridal", "Spa"), App.texts(albums));
		shadowOf(albums).performItemClick(0);
		// GalleryUrlActivity.itemNames is static, so the names can be checked from the click
		// alone, without building that screen.
		assertEquals(List.of("Romantic updo", "Hollywood waves"), GalleryUrlActivity.itemNames);
	}

	/**
	 * Waits until the phone number is set and staff2 holds exactly 2 entries, the marks that the
	 * home's loading has finished.
	 */
	private static SpaHome home() {
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.staff2.size() == 2);
		return home;
	}

	/**
	 * Creates an empty "newsletter" array on first use, so callers can always call size() and
	 * add().
	 */
	private static JsonArray newsletter() {
		if (!Backend.data().has("newsletter")) Backend.data().add("newsletter", new JsonArray());
		return Backend.data().getAsJsonArray("newsletter");
	}

	/** Opens the newsletter dialog, types the address and taps OK. */
	private static void subscribe(Hours hours, String email) {
		App.tap(hours.findViewById(R.id.newsletter));
		AlertDialog dialog = (AlertDialog) App.dialogWith("Email Address");
		first(dialog.getWindow().getDecorView(), EditText.class).setText(email);
		// The positive button is the dialog's OK.
		App.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
		// Finds the map fragment by R.id.map in the activity's fragment manager.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Depth-first and pre-order: checks the view itself before its children. Returns the first
	 * match found, or null if there is none.
	 */
	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}
}
