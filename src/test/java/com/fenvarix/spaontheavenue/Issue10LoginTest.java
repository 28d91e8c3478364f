/*
 * Robolectric tests of logging in, creating an account and linking one, against the shared
 * backend. The class also holds the helpers the account tests import: starting a screen, typing
 * and filling fields, picking a birthday, finding and pressing dialogs, and looking up a client in
 * the backend JSON. @Before clears static app state that outlives an activity. @After restores the
 * salon's loyalty settings, which one test changes in the shared backend data and which every
 * later test would otherwise see.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.ConfirmAppts;
import com.fenvarix.spaontheavenue.integration.MYPoints;
import com.fenvarix.spaontheavenue.integration.MillRegister;
import com.fenvarix.spaontheavenue.integration.Registration;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, create an account and link an account: the login screen, MillRegister and Registration. */
@RunWith(AppTestRunner.class)
public class Issue10LoginTest {

	/**
	 * Login details of a client in the backend data; a login with them stores client id 5001.
	 */
	static final String EMMA = "emma.clarke@example.com", EMMA_PWD = "Avenue#2026";
	/**
	 * The live salon object inside the backend data, so changing it changes what the server
	 * answers.
	 */
	private final JsonObject salon = Backend.data().getAsJsonObject("salon");

	@Before
	public void reset() {
		// loadedHome waits for these static values to be filled; without this reset a previous
		// test's values would end that wait at once.
		SpaHome.phonenumber = null;
		Globals.salonHours.clear();
		Globals.savedActivities.clear();
	}

	@After
	public void restore() {
		// Sets back the defaults that the loyalty test replaces.
		salon.addProperty("loyalty_type", "scpRegister");
		salon.addProperty("loyalty_points", "No");
	}

	@Test
	public void myAccountTileLogsInAndReturnsToTheAppointments() {
		SpaHome home = loadedHome();
		App.tap(home.findViewById(R.id.myaccount));
		BookLogin login = start(BookLogin.class, App.nextStarted(home));
		Intent next = logIn(login, EMMA, EMMA_PWD);
		assertEquals(ConfirmAppts.class.getName(), next.getComponent().getClassName());
		// The login stores the slc_id, the client id and the review name in preferences, and
		// finishes the login screen.
		assertEquals("SLC5001", Globals.getSlcId(login));
		assertEquals("5001", Globals.getClientId(login));
		assertEquals("Emma Clarke", Globals.loadPreferences(login, "reviewName"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loyaltyTileLogsInAndOpensThePoints() {
		// With these salon settings, tile ic10 leads through the login to MYPoints.
		salon.addProperty("loyalty_type", "");
		salon.addProperty("loyalty_points", "Yes");
		SpaHome home = loadedHome();
		App.tap(home.findViewById(R.id.ic10));
		Intent next = logIn(start(BookLogin.class, App.nextStarted(home)), EMMA, EMMA_PWD);
		MYPoints points = start(MYPoints.class, next);
		App.runUntil(() -> App.texts(points.getWindow().getDecorView()).toString().contains("Your Loyalty Points : 320"));
	}

	@Test
	public void loginRefusesBadInputAndShowsTheBackendsMessage() {
		BookLogin login = start(BookLogin.class, null);
		// Each bad input shows its own alert; App.dialogWith skips dialogs of finishing screens
		// and takes the newest match.
		type(login, R.id.email, "emma.clarke");
		App.tap(login.findViewById(R.id.register));
		App.dialogWith("Please enter valid email address");
		type(login, R.id.email, EMMA);
		App.tap(login.findViewById(R.id.register));
		App.dialogWith("Please enter password");
		type(login, R.id.password, "wrong");
		App.tap(login.findViewById(R.id.register));
		// The wrong password is sent, and the backend's refusal is shown as it came.
		App.dialogWith("The email address or password is not correct.");
		// A failed login stores no slc_id, which reads as an empty string.
		assertEquals("", Globals.getSlcId(login));
	}

	@Test
	public void createAccountStoresTheClientAndRoutesByLoginType() {
		// With LOGIN_TYPE 2, a new account goes on to ReferMain2.
		Globals.LOGIN_TYPE = 2;
		BookLogin login = start(BookLogin.class, null);
		App.tap(login.findViewById(R.id.create_account));
		MillRegister form = start(MillRegister.class, App.nextStarted(login));
		// Values follow fill's order: first name, last name, email, mobile, password,
		// confirmation.
		fill(form, "Nora", "Quinn", "nora.quinn@example.com", "7205550188", "Spa.2026x", "Spa.2026x");
		((RadioButton) ((android.view.ViewGroup) form.findViewById(R.id.gender)).getChildAt(1)).setChecked(true);
		((CheckBox) form.findViewById(R.id.email_me)).setChecked(true);
		// Gender button 1 is stored as "Female", as checked below.
		pickBirthday(form);
		App.tap(form.findViewById(R.id.register));
		Intent next = App.nextStarted(form);
		assertEquals(ReferMain2.class.getName(), next.getComponent().getClassName());
		JsonObject client = client("nora.quinn@example.com");
		// The client id the app saved equals the one the backend gave the new client.
		assertEquals(Globals.getClientId(form), client.get("client_id").getAsString());
		assertEquals("04/12/1990", client.get("birthday").getAsString());
		assertEquals("Female", client.get("gender").getAsString());
		// Both the login screen and the form finish once the account is made.
		assertTrue(login.isFinishing() && form.isFinishing());
	}

	@Test
	public void aRegistrationAnswerThatIsNotJsonSaysSo() {
		MillRegister form = start(MillRegister.class, null);
		fill(form, "Nora", "Quinn", "nora.q@example.com", "7205550188", "Spa.2026x", "Spa.2026x");
		((RadioButton) ((android.view.ViewGroup) form.findViewById(R.id.gender)).getChildAt(1)).setChecked(true);
		((CheckBox) form.findViewById(R.id.email_me)).setChecked(true);
		pickBirthday(form);
		JsonElement clients = Backend.data().get("clients");
		// Replacing the clients array with a string is meant to make the registration answer not
		// JSON, as the test name says.
		Backend.data().addProperty("clients", "broken");
		try {
			App.tap(form.findViewById(R.id.register));
			App.dialogWith("Error occured, please try again later!");
		} finally {
			// Restored in finally, so the other tests still find the clients if the wait fails.
			Backend.data().add("clients", clients);
		}
	}

	@Test
	public void registrationChecksTheFormInOrder() {
		MillRegister form = start(MillRegister.class, null);
		View register = form.findViewById(R.id.register);
		// Register stays disabled until the privacy policy row is tapped.
		assertFalse(register.isEnabled());
		App.tap(form.findViewById(R.id.privacyPolicyLyt));
		assertTrue(register.isEnabled());
		// Each row holds six field values in fill's order and then the start of the expected
		// alert; for example, a seven-character lower-case password gives a message beginning
		// "Password must contain at least 8".
		String[][] steps = {
				{"", "", "", "", "", "", "Please enter first name"},
				{"Nora", "", "", "", "", "", "Please enter last name"},
				{"Nora", "Quinn", "nora@", "", "", "", "Please enter valid email address"},
				{"Nora", "Quinn", "n@example.com", "", "", "", "Please enter valid phone number"},
				{"Nora", "Quinn", "n@example.com", "7205550188", "", "", "Please enter password"},
				{"Nora", "Quinn", "n@example.com", "7205550188", "spa2026", "", "Password must contain at least 8"},
				{"Nora", "Quinn", "n@example.com", "7205550188", "Spa.2026x", "Spa.2026", "Passwords must match"},
				{"Nora", "Quinn", "n@example.com", "7205550188", "Spa.2026x", "Spa.2026x", "Please select birthday"}};
		for (String[] step : steps) {
			fill(form, step);
			App.tap(register);
			// The expected text doubles as the failure message, so a failing row names itself.
			assertTrue(step[6], message().startsWith(step[6]));
		}
		// With the birthday set, the gender and then a reminder are the next checks.
		pickBirthday(form);
		App.tap(register);
		assertEquals("Please enter all fields", message());
		((RadioButton) ((android.view.ViewGroup) form.findViewById(R.id.gender)).getChildAt(0)).setChecked(true);
		App.tap(register);
		assertEquals("Please select atleast one reminder", message());
		((CheckBox) form.findViewById(R.id.call_me)).setChecked(true);
		// With everything else valid, a short phone number is refused by a toast, not an alert,
		// and nothing reaches the backend.
		type(form, R.id.mobile, "720555");
		App.tap(register);
		assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
		assertEquals(null, client("n@example.com"));
	}

	@Test
	public void linkAccountAnswersEachOutcome() {
		BookLogin login = start(BookLogin.class, null);
		type(login, R.id.email, "marcus.reed@example.com");
		type(login, R.id.password, "Reed.2026");
		// The typed email and password travel to Registration in the intent, which is kept for the
		// result below.
		App.tap(login.findViewById(R.id.link_account));
		Intent linkIntent = App.nextStarted(login);
		Registration link = start(Registration.class, linkIntent);
		App.tap(link.findViewById(R.id.register));
		// An empty zip or phone field, then a wrong one, then an unknown email each get their own
		// message.
		App.dialogWith("Please enter your zip code/phone number");
		type(link, R.id.password, "80299");
		App.tap(link.findViewById(R.id.register));
		App.dialogWith("Sorry, the ZIP code/phone number doesn't match with your email ID. Please try again");
		type(link, R.id.email, "nobody@example.com");
		App.tap(link.findViewById(R.id.register));
		App.dialogWith("Sorry, your email doesn't exist in our database. Please update it at the salon");

		// Started with an empty intent, this screen has no password to send, and the backend
		// answers with its general error.
		Registration noPassword = start(Registration.class, new Intent());
		type(noPassword, R.id.email, "marcus.reed@example.com");
		type(noPassword, R.id.password, "80205");
		App.tap(noPassword.findViewById(R.id.register));
		App.dialogWith("Error occured, please try again later!");

		type(link, R.id.email, "marcus.reed@example.com");
		type(link, R.id.password, "80205");
		App.tap(link.findViewById(R.id.register));
		// The right zip code links the account; OK sets RESULT_OK, and the backend now holds the
		// password typed on the login screen.
		press(App.dialogWith("You're registered successfully. Please login to continue"), "OK");
		assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
		assertEquals("Reed.2026", client("marcus.reed@example.com").get("password").getAsString());
		// Hands the link result back to the login screen, as its onActivityResult would get it.
		shadowOf(login).receiveResult(linkIntent, Activity.RESULT_OK, new Intent());
		// With LOGIN_TYPE 1, the linked client's login leads to the appointments.
		Globals.LOGIN_TYPE = 1;
		assertEquals(ConfirmAppts.class.getName(), logIn(login, "marcus.reed@example.com", "Reed.2026").getComponent().getClassName());

		App.tap(link.findViewById(R.id.terms));
		Intent terms = shadowOf(link).getNextStartedActivity();
		assertEquals(WebviewLoad.class.getName(), terms.getComponent().getClassName());
		// The terms link opens the web view with the registration terms URL.
		assertEquals(Globals.INTEGRATION_REG_TERMS, terms.getStringExtra("url"));
	}

	// ---------------------------------------------------------------- helpers

	static SpaHome loadedHome() {
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		// The home screen loads the salon phone and seven days of hours from the backend.
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.salonHours.size() == 7);
		return home;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the screen through create, start and resume; tests pass null when it needs no
		// extras.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types the email and password into the login screen, taps Login and returns the next screen. */
	static Intent logIn(BookLogin login, String email, String password) {
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		App.tap(login.findViewById(R.id.register));
		// Returns the intent of the screen started after Login; nextStarted fails if none comes
		// within 20 seconds.
		return App.nextStarted(login);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void fill(MillRegister form, String... values) {
		int[] ids = {R.id.first_name, R.id.last_name, R.id.email, R.id.mobile, R.id.password, R.id.confirm_password};
		// Only the first six values are used, so the registration rows' seventh entry, the
		// expected message, is ignored.
		for (int i = 0; i < ids.length; i++) type(form, ids[i], values[i]);
	}

	static void pickBirthday(MillRegister form) {
		App.tap(form.findViewById(R.id.birthday));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so month index 3 shows as 04 in the field.
		picker.updateDate(1990, 3, 12);
		// The date is only written to the field once the positive button is tapped.
		App.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
		assertEquals("04/12/1990", ((EditText) form.findViewById(R.id.birthday)).getText().toString());
	}

	/** The message of the latest shown alert. */
	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the latest dialog at once, without waiting, and relies on its message being the
		// first visible text in its view tree.
		return App.texts(d.getWindow().getDecorView()).get(0);
	}

	/** Waits for a shown dialog (any of those open) holding the text, and returns it. */
	static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		App.runUntil(() -> {
			// Unlike App.dialogWith, it also matches dialogs of finishing screens and keeps the
			// last match in shown order.
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && App.texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the dialog's button labelled so. */
	static void press(Dialog d, String label) {
		// Looks only at touchable views and needs an exact label match; it fails if no button has
		// the label.
		for (View v : d.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
				App.tap(v);
				return;
			}
		throw new AssertionError("no button " + label);
	}

	static JsonObject client(String email) {
		// A linear search by exact email that returns null when none matches; every client entry
		// must carry an email for the comparison to work.
		for (JsonElement e : Backend.data().getAsJsonArray("clients"))
			if (e.getAsJsonObject().get("email").getAsString().equals(email)) return e.getAsJsonObject();
		return null;
	}
}
