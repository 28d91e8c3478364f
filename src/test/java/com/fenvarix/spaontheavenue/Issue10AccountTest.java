/*
 * Robolectric tests of the logged-in client's screens, run through AppTestRunner against the one
 * shared backend. Most tests first store the login preferences with loggedInAs or log in for real,
 * then start a screen with the login test's start helper. They drive it with App.tap and wait with
 * App.runUntil or dialog, because the app's requests run on real threads. Results are checked as
 * on-screen text, the next started intent, toasts, or the JSON in Backend.data(), which one test
 * also edits to add a client of its own.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue10LoginTest.client;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.dialog;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.loadedHome;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.logIn;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.press;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.start;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.ConfirmAppts;
import com.fenvarix.spaontheavenue.integration.LastReceipt;
import com.fenvarix.spaontheavenue.integration.MillList;
import com.fenvarix.spaontheavenue.integration.MyAccount;
import com.fenvarix.spaontheavenue.integration.MyProfile;
import com.fenvarix.spaontheavenue.integration.MyWallet;
import com.fenvarix.spaontheavenue.integration.Prescriptions;
import com.fenvarix.spaontheavenue.integration.TermsAndConditions;
import com.fenvarix.spaontheavenue.modules.SpecialsImage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The logged-in client's screens: appointments, my account, my profile, the wallet and the terms. */
@RunWith(AppTestRunner.class)
public class Issue10AccountTest {

	@Test
	public void myAccountTileListsTheAppointmentsAndLeadsToMyAccount() {
		// Client 5001 is the one with appointments, prescriptions and wallet items in the backend
		// data these tests rely on.
		loggedInAs("5001");
		SpaHome home = loadedHome();
		App.tap(home.findViewById(R.id.myaccount));
		// Robolectric only records the intent the tile sent; start builds and resumes the screen
		// from it.
		ConfirmAppts appts = start(ConfirmAppts.class, App.nextStarted(home));
		// Waits for the appointment list to arrive from the backend before using the header.
		App.runUntil(() -> App.texts(appts.getWindow().getDecorView()).contains("Signature Facial"));
		// The header's right text leads to MyAccount and its second right text to MyProfile; each
		// is checked by the class of the intent it starts.
		App.tap(((Header) appts.findViewById(R.id.header)).getRightTextView());
		assertEquals(MyAccount.class.getName(), App.nextStarted(appts).getComponent().getClassName());
		App.tap(((Header) appts.findViewById(R.id.header)).getRightTextView2());
		assertEquals(MyProfile.class.getName(), App.nextStarted(appts).getComponent().getClassName());
	}

	@Test
	public void aClientWithoutAppointmentsIsToldSo() {
		loggedInAs("5002");
		// A null intent starts the screen without extras.
		start(ConfirmAppts.class, null);
		dialog("You have no upcoming appointments.");
	}

	@Test
	public void confirmedAppointmentsOfferTheCheckIn() {
		loggedInAs("5001");
		// The title extra is shown on screen, as the next checks confirm, and SHOW_CHECK_IN makes
		// a row click offer the check-in.
		MillList list = start(MillList.class, new Intent().putExtra("title", "My Confirmed Appointments").putExtra("SHOW_CHECK_IN", true));
		ListView lv = list.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getCount() == 1);
		assertTrue(App.texts(list.getWindow().getDecorView()).contains("My Confirmed Appointments"));
		// A null view and position 0 click the first, and only, row.
		lv.performItemClick(null, 0, 0);
		// The backend refuses the check-in, and the screen shows its message in a second dialog.
		press(dialog("Check in for Signature Facial on Jan 05, 2027 10:00 AM?"), "Check in");
		dialog("You can check in on the day of your appointment.");
	}

	@Test
	public void myAccountShowsTheBalancePointsAndReceiptStoredAtLogin() {
		// LOGIN_TYPE is static and outlives a test, so it is set before logging in.
		Globals.LOGIN_TYPE = 1;
		// A real login, so the balance, points and receipt come from what the login answer stored.
		logIn(start(BookLogin.class, null), Issue10LoginTest.EMMA, Issue10LoginTest.EMMA_PWD);
		MyAccount account = start(MyAccount.class, null);
		App.tap(account.findViewById(R.id.gc_bal));
		dialog("Your Gift Card Balance : 25.00");
		App.tap(account.findViewById(R.id.loyalty_pts));
		dialog("Your Loyalty Points : 320");
		// The last receipt opens a separate screen, whose list of services is then checked.
		App.tap(account.findViewById(R.id.mylast_receipt));
		LastReceipt receipt = start(LastReceipt.class, App.nextStarted(account));
		assertTrue(App.texts(receipt.getWindow().getDecorView()).toString().contains("Signature Facial, Hydrating Serum"));
	}

	@Test
	public void prescriptionsListTheirsOrSayThereAreNone() {
		loggedInAs("5002");
		// ConfirmAppts is started before MyAccount for each client, the same order the home tile
		// follows.
		start(ConfirmAppts.class, null);
		MyAccount account = start(MyAccount.class, null);
		App.tap(account.findViewById(R.id.prescriptions));
		dialog("No Prescriptions found");

		// Switching the stored ids to another client and repeating the same steps shows the list
		// of a client who has prescriptions.
		loggedInAs("5001");
		start(ConfirmAppts.class, null);
		account = start(MyAccount.class, null);
		App.tap(account.findViewById(R.id.prescriptions));
		Prescriptions list = start(Prescriptions.class, App.nextStarted(account));
		ListView lv = list.findViewById(R.id.listView1);
		// Each row joins the provider name and a date with " - ".
		assertTrue(App.texts(lv).contains("Sofia Marin - 2026-11-28"));
		lv.performItemClick(null, 0, 0);
		// The class is named as a string and read from the next started intent without waiting for
		// it.
		assertEquals("com.fenvarix.spaontheavenue.integration.Products", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileIsReadChangedWithAPhotoAndStored() throws Exception {
		loggedInAs("5002");
		MyProfile profile = start(MyProfile.class, null);
		// The profile first shows an info dialog that has to be agreed to.
		press(dialog("Primary Account Info"), "Agree");
		EditText phone = profile.findViewById(R.id.entry2);
		// Waits until the profile load has filled the phone field.
		App.runUntil(() -> phone.getText().toString().equals("7205550123"));
		assertEquals("Marcus", ((EditText) profile.findViewById(R.id.entry0)).getText().toString());
		App.tap(profile.findViewById(R.id.edit_data));
		phone.setText("7205550777");

		App.tap(profile.findViewById(R.id.edit_photo));
		// Robolectric shows no permission prompt, so the permission is granted and the result is
		// passed in directly: request code 888, grant result 0, which is PERMISSION_GRANTED.
		shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		profile.onRequestPermissionsResult(888, new String[]{Manifest.permission.CAMERA}, new int[]{0});
		// Item 1 leads to a chooser intent, unlike item 0, which the camera test uses for
		// ACTION_IMAGE_CAPTURE.
		shadowOf((AlertDialog) dialog("Pick Photo!")).clickOnItem(1);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registers a 40 by 40 PNG under the content URI, so the app reads real image bytes for
		// the picked photo.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		// Other intents may be started first, so the loop skips to the chooser.
		Intent chooser = App.nextStarted(profile);
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = App.nextStarted(profile);
		// The chooser's result carries the picked URI as its data.
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

		// Saving sends the new phone and the photo to the backend, which is checked in its stored
		// JSON.
		App.tap(profile.findViewById(R.id.save_data));
		dialog("Updated profile successfully");
		JsonObject marcus = client("marcus.reed@example.com");
		assertEquals("7205550777", marcus.get("phone").getAsString());
		// The stored image path includes the client id, here "5002_".
		assertTrue(marcus.get("image").getAsString().contains("uploads/clients/5002_"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCameraPhotoReachesTheProfileAfterTheScreenIsRecreated() {
		loggedInAs("5002");
		// A controller is kept so the same screen can be recreated part way through.
		ActivityController<MyProfile> screen = Robolectric.buildActivity(MyProfile.class).setup();
		MyProfile profile = screen.get();
		App.tap(profile.findViewById(R.id.edit_data));
		App.tap(profile.findViewById(R.id.edit_photo));
		shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The camera permission is granted and its result is passed in by hand, as in the gallery
		// test.
		profile.onRequestPermissionsResult(888, new String[]{Manifest.permission.CAMERA}, new int[]{0});
		shadowOf((AlertDialog) dialog("Pick Photo!")).clickOnItem(0);
		Intent camera = App.nextStarted(profile);
		while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = App.nextStarted(profile);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The camera would write its photo to the URI the app passed in EXTRA_OUTPUT; registering
		// a PNG there stands for that write.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
				camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(png.toByteArray()));

		// Recreate gives a new activity instance built from the saved state, so the output URI has
		// to survive that state.
		MyProfile again = screen.recreate().get();
		ImageView photo = again.findViewById(R.id.profile_image);
		// Keeps the drawable shown before the result; assertNotSame proves the result replaced it.
		Drawable placeholder = photo.getDrawable();
		// The result intent is empty because the photo is read from EXTRA_OUTPUT, not from the
		// result data.
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertNotSame(placeholder, photo.getDrawable());
	}

	@Test
	public void profileChecksItsFields() {
		loggedInAs("5002");
		MyProfile profile = start(MyProfile.class, null);
		// Waits until the loaded profile fills the first name before editing.
		App.runUntil(() -> ((EditText) profile.findViewById(R.id.entry0)).getText().length() > 0);
		App.tap(profile.findViewById(R.id.edit_data));
		// Each step holds the field id as text, the value to type, and the toast expected on save,
		// or null to type a valid value without saving, so that the next step tests the next
		// field; for example, "Ma" is refused as a first name.
		String[][] steps = {{R.id.entry0 + "", "Ma", "Please enter first name"}, {R.id.entry0 + "", "Marcus", null},
				{R.id.entry1 + "", "marcus@", "Please enter valid email"}, {R.id.entry1 + "", "marcus.reed@example.com", null},
				{R.id.entry2 + "", "720555", "Please enter valid phone number"}};
		for (String[] step : steps) {
			// The ids are kept as strings only because the table is a String array, so they are
			// parsed back here.
			type(profile, Integer.parseInt(step[0]), step[1]);
			if (step[2] == null) continue;
			App.tap(profile.findViewById(R.id.save_data));
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void deleteAccountRemovesTheClientAndOpensTheLogin() {
		// Adds a client of this test's own to the shared backend data, so the deletion leaves the
		// other tests' clients in place.
		JsonObject gone = new JsonObject();
		gone.addProperty("client_id", "5909");
		gone.addProperty("slc_id", "SLC5909");
		gone.addProperty("email", "leaving@example.com");
		Backend.data().getAsJsonArray("clients").add(gone);
		loggedInAs("5909");
		MyProfile profile = start(MyProfile.class, null);
		App.tap(profile.findViewById(R.id.edit_data));
		App.tap(profile.findViewById(R.id.delete_data));
		// Deletion asks for confirmation, then reports success in a second dialog whose OK opens
		// the login.
		press(dialog("Do you want to delete your Account?"), "YES");
		press(dialog("Your account has been deleted."), "OK");
		assertEquals(BookLogin.class.getName(), App.nextStarted(profile).getComponent().getClassName());
		// The stored slc_id is cleared to an empty string, and the backend no longer holds the
		// client.
		assertEquals("", Globals.getSlcId(profile));
		assertNull(client("leaving@example.com"));
	}

	@Test
	public void aSpecialAddedToTheWalletShowsInMyWallet() {
		loggedInAs("5001");
		// Saves the account menu entries as a JSON list that includes "My Wallet".
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "app_myaccount_settings", "[\"My Profile\",\"My Wallet\"]");
		// The unique_code extra is what later shows in the wallet.
		SpecialsImage special = start(SpecialsImage.class, new Intent().putExtra("title", "Winter Glow Facial - $20 off")
				.putExtra("content", "Beat dry winter skin").putExtra("image", "specials/winter_glow.png").putExtra("unique_code", "WGF2026"));
		App.tap(special.findViewById(R.id.btn_add_to_wallet));
		MyWallet wallet = start(MyWallet.class, App.nextStarted(special));
		App.runUntil(() -> App.texts(wallet.getWindow().getDecorView()).contains("WGF2026"));

		// For another client the same wallet entry opens empty, so wallet items belong to one
		// client.
		loggedInAs("5002");
		// Starts the wallet through the menu entry's name; the activity it starts is then taken
		// from the special screen.
		MyWallet.navigate(special, "My Wallet");
		start(MyWallet.class, shadowOf(special).getNextStartedActivity());
		dialog("Your wallet is empty.");
	}

	@Test
	public void termsShowTheSalonsTerms() {
		TermsAndConditions terms = start(TermsAndConditions.class, null);
		// Waits for the salon's terms text to load.
		App.runUntil(() -> App.texts(terms.getWindow().getDecorView()).toString().contains("Gift cards and referral credits cannot be exchanged for cash."));
	}

	/** The preferences the login stores for the client. */
	static void loggedInAs(String clientId) {
		// Stores what a login stores: slc_id is "SLC" plus the id, so "5001" gives "SLC5001", as
		// the login test checks after a real login.
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", "SLC" + clientId);
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "client_id", clientId);
	}
}
