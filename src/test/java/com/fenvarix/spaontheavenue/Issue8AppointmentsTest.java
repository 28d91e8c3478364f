/*
 * Robolectric tests drive the spa app's appointment screens against an in-process backend whose
 * JSON (Backend.data()) the tests both seed and read back. Each test starts from a home screen
 * built in loadHome and reaches the request form, the pending list or the last minute list by
 * tapping through dialogs. Assertions check what the screens show and what was written to the
 * backend's "appointments" and "last_minute" arrays. The backend object and the Globals and
 * Reservation statics are shared by all tests, so loadHome resets some of them before each test
 * and restore puts the rest back after it. Helpers find dialogs and views by their visible text
 * and poll conditions through App.runUntil.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.appointments.ApptInfo;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.pickerwidget.DateTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

/** Appointments: the choice, a request, the pending list with edit and cancel, last minute openings. */
@RunWith(AppTestRunner.class)
public class Issue8AppointmentsTest {

	/**
	 * Base64 image bytes that the gallery step serves through the shadow content resolver as the
	 * picked photo's content.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	/**
	 * Part of the message shown once a request or an update is accepted; dialog() matches by
	 * substring, so a fragment is enough.
	 */
	private static final String THANKS = "We will be in touch within 1 business day";
	/**
	 * The live backend data, shared across tests: changes persist unless loadHome or restore
	 * undoes them.
	 */
	private final JsonObject data = Backend.data();
	/**
	 * Deep copies are taken when the instance is built (JUnit builds one per test), so restore can
	 * put back the original slots and hours even after a test empties or edits them.
	 */
	private final JsonArray lastMinute = data.getAsJsonArray("last_minute").deepCopy();
	private final JsonObject hours = data.getAsJsonObject("salon").getAsJsonObject("new_salon_hours").deepCopy();
	private SpaHome home;

	@Before
	public void loadHome() {
		// Each test starts with an empty appointments array, so index 0 is always the appointment
		// that test stored or seeded.
		data.add("appointments", new JsonArray());
		// Cleared and then awaited until it holds seven entries again, so the home screen has
		// reloaded the hours before any time is picked.
		Globals.salonHours.clear();
		home = Robolectric.buildActivity(SpaHome.class).setup().get();
		App.runUntil(() -> Globals.salonHours.size() == 7);
	}

	@After
	public void restore() {
		data.add("last_minute", lastMinute);
		data.getAsJsonObject("salon").add("new_salon_hours", hours);
		// pendingList sets this to 0; it is set back to 1 so the next test sees it as 1.
		Globals.IS_INTEGRATION_ENABLED = 1;
		Reservation.apptObj = null; // as when a form left open is closed
	}

	@Test
	public void appointmentsTileOffersTheBookingTypesAndStaffPreselectsTheProvider() {
		// With no provider preset, the tile's dialog lists both booking types and the last minute
		// option.
		App.tap(home.findViewById(R.id.ic1));
		assertTrue(App.texts(dialog("Last Minute Appts").getWindow().getDecorView()).containsAll(Arrays.asList("Book Online", "Request a new Appt")));
		tapText("Request a new Appt");
		assertEquals(Reservation.class.getName(), App.nextStarted(home).getComponent().getClassName());

		// The staff@ prefix passes a provider name; with it the dialog leaves out the last minute
		// option and the form opens with that provider filled in.
		Globals.appts(home, false, "staff@Maya Torres", "", ""); // as a provider's book icon does
		assertFalse(App.texts(dialog("Request a new Appt").getWindow().getDecorView()).contains("Last Minute Appts"));
		tapText("Request a new Appt");
		Reservation form = Robolectric.buildActivity(Reservation.class, App.nextStarted(home)).setup().get();
		assertEquals("Maya Torres", text(form.findViewById(R.id.providers_layout), R.id.service_name));
	}

	@Test
	public void requestReachesTheBackendAndShowsAsPending() {
		Reservation form = requestForm();
		type(form, R.id.name, "Ann Lee");
		type(form, R.id.phone, "(303) 555-0101");
		type(form, R.id.email, "ann@example.com");
		chooseService(form, "Signature Facial");
		App.tap(form.findViewById(R.id.providers));
		// The second option of the provider prompt opens the staff list screen, answered below
		// with a provider name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent staff = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Staff2List.class.getName(), staff.getComponent().getClassName());
		shadowOf(form).receiveResult(staff, Activity.RESULT_OK, new Intent().putExtra("name", "Sofia Marin"));
		pickTime(form, nextMonday(10));
		// Granted up front so no permission request stands between the picture tap and the
		// chooser.
		shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		App.tap(form.findViewById(R.id.reqappt_pic));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Our Gallery
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers the decoded bytes under the Uri so the form can read the picked photo through
		// its content resolver.
		shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(Base64.getDecoder().decode(PNG)));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
		App.tap(form.findViewById(R.id.send));
		dialog(THANKS);

		JsonObject stored = data.getAsJsonArray("appointments").get(0).getAsJsonObject();
		assertEquals("Ann Lee", stored.get("user_name").getAsString());
		assertEquals("Signature Facial", stored.get("user_service").getAsString());
		assertEquals("Sofia Marin", stored.get("service_providers").getAsString());
		// The backend stores the uploaded photo under its own path, not the local content Uri.
		assertEquals("appointments/1.jpg", stored.get("image").getAsString());
		// The expected string comes from the form's own formatter, so the check does not depend on
		// the date format.
		String when = Reservation.getDateTimeStr(nextMonday(10));
		assertEquals(when, stored.get("user_appoinment_date").getAsString());
		ListView rows = pendingList().findViewById(R.id.androidlist);
		// A pending row shows service, date and time, provider and status, in that order.
		assertEquals("[Signature Facial, " + when + ", Sofia Marin, Pending]", App.texts(rows.getChildAt(0)).toString());
	}

	@Test
	public void pendingAppointmentIsUpdatedThenCancelledAndTheListReloads() {
		JsonObject appt = seedAppointment();
		AppointmentList list = pendingList();
		ListView rows = list.findViewById(R.id.androidlist);
		Reservation form = openRow(list, rows);
		// A row opened from the list puts the form in edit mode, which labels the send button
		// "Update".
		assertEquals("Update", ((TextView) form.findViewById(R.id.send)).getText().toString());
		type(form, R.id.info, "Window seat please");
		App.tap(form.findViewById(R.id.send));
		// Confirming the thanks dialog closes the form, which is what lets the list reload on its
		// result.
		App.tap(dialog(THANKS).findViewById(android.R.id.button1));
		assertTrue(form.isFinishing());
		assertEquals("Window seat please", appt.get("user_info").getAsString());

		// The list reloads from the form's result before the row is opened again, so the cancel
		// acts on fresh data.
		reload(list, rows);
		form = openRow(list, rows);
		App.tap(form.findViewById(R.id.clear));
		dialog("Your appointment is cancelled");
		assertEquals("Cancelled", appt.get("status_reservation").getAsString());

		reload(list, rows);
		assertEquals("Cancelled", text(rows.getChildAt(0), R.id.status));
		// A cancelled row opens the read-only info screen instead of the edit form.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent info = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(ApptInfo.class.getName(), info.getComponent().getClassName());
		ApptInfo shown = Robolectric.buildActivity(ApptInfo.class, info).setup().get();
		assertTrue(text(shown.getWindow().getDecorView(), R.id.text).contains("Status: Cancelled"));
	}

	@Test
	public void cancelThatFailsKeepsTheAppointmentAndUpdateStillEdits() {
		JsonObject appt = seedAppointment();
		AppointmentList list = pendingList();
		Reservation form = openRow(list, list.findViewById(R.id.androidlist));
		// The real value is kept aside and put back after the failed attempt.
		String module = Globals.loadPreferences(form, "apptid");
		Globals.savePreferences(form, "apptid", " "); // no request can go out, as when the salon can't be reached
		App.tap(form.findViewById(R.id.clear));
		App.tap(dialog("Error occured. Please try again.").findViewById(android.R.id.button1));
		Globals.savePreferences(form, "apptid", module);
		// A status other than New makes the cancel come back refused, which shows the call-us
		// message.
		appt.addProperty("status_reservation", "Confirmed"); // the salon refuses the cancel
		App.tap(form.findViewById(R.id.clear));
		App.tap(dialog("Please call us to cancel or change this appointment.").findViewById(android.R.id.button1));
		// Set back to New so the update below is accepted.
		appt.addProperty("status_reservation", "New");
		type(form, R.id.info, "Window seat please");
		App.tap(form.findViewById(R.id.send));
		dialog(THANKS);
		// Both fields are joined into one string so a single assertion shows either one that
		// differs.
		assertEquals("New/Window seat please", appt.get("status_reservation").getAsString() + "/" + appt.get("user_info").getAsString());
	}

	@Test
	public void editFormLoadsItsImageOnceAndStillEditsAfterTurning() {
		JsonObject appt = seedAppointment();
		appt.addProperty("image", "appointments/7.jpg");
		AppointmentList list = pendingList();
		ListView rows = list.findViewById(R.id.androidlist);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The controller is kept, not just the activity, so the same form can be recreated below.
		ActivityController<Reservation> form = Robolectric.buildActivity(Reservation.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
		agreeToPolicy();
		loaded(form.get());
		// Each image load shows a progress dialog, so the count of dialogs shown by the form
		// counts loads.
		long loads = shown(form.get());
		// Three more seconds pass on the main looper; if the running load were mistaken for a
		// failure it would start again here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(loads, shown(form.get())); // the started load was not taken for a failed one and started again

		// Recreation rebuilds the form from the same intent, and the edit must still apply to the
		// same appointment.
		form.recreate(); // the device is turned
		agreeToPolicy();
		loaded(form.get());
		type(form.get(), R.id.info, "Window seat please");
		App.tap(form.get().findViewById(R.id.send));
		dialog(THANKS);
		// Still one entry: the update edited the seeded appointment instead of adding a new one.
		assertEquals(1, data.getAsJsonArray("appointments").size());
		assertEquals("Window seat please", appt.get("user_info").getAsString());
	}

	@Test
	public void anImageTheServerCantGiveIsTriedOnceMoreOnly() throws InterruptedException {
		seedAppointment().addProperty("image", "appointments/7"); // the server has no image under that name
		AppointmentList list = pendingList();
		Reservation form = openRow(list, list.findViewById(R.id.androidlist));
		long loads = shown(form);
		// Forty rounds of 250 ms looper time and 50 ms real sleep give 10 s of clock time and 2 s
		// for background loads to answer.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
		// Exactly one more load than at first: the missing image is retried once, then left.
		assertEquals(loads + 1, shown(form));
		// The last progress dialog must not be left showing after the final failed load.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reloadKeepsTheShownRowsInStepAndAClosedListLoadsNoMore() throws InterruptedException {
		seedAppointment();
		Globals.IS_INTEGRATION_ENABLED = 0;
		App.tap(home.findViewById(R.id.myaccount));
		ActivityController<AppointmentList> screen = Robolectric.buildActivity(AppointmentList.class, App.nextStarted(home)).setup();
		App.tap(dialog("Please Note").findViewById(R.id.tv_ok));
		// The list view only exists after the notice is dismissed and the screen has built its
		// list.
		App.runUntil(() -> screen.get().findViewById(R.id.androidlist) != null);
		ListView rows = screen.get().findViewById(R.id.androidlist);
		App.runUntil(() -> rows.getChildCount() == 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		// A second appointment is seeded before the result arrives, so the reload fetches two
		// rows.
		seedAppointment();
		shadowOf(screen.get()).receiveResult(opened, Activity.RESULT_OK, null);
		// The background fetch can finish while the main thread stays idle, so the adapter may
		// already hold new data.
		Thread.sleep(1500); // the list is fetched meanwhile; the main thread has not run
		// The ListView's own count must match its adapter's count even while the fetched rows wait
		// for the main thread.
		assertEquals(rows.getCount(), rows.getAdapter().getCount());
		App.runUntil(() -> rows.getChildCount() == 2);

		// After the screen is destroyed, its reload broadcast must start no new load, which the
		// dialog count below checks.
		screen.pause().stop().destroy();
		long shown = shown(screen.get());
		// The broadcast action is the list class's canonical name, the one the list listens for.
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(AppointmentList.class.getCanonicalName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, shown(screen.get()));
	}

	@Test
	public void pendingListWithIntegrationHidesCancelledAndSaysWhenEmpty() {
		// Only the "status" field is set to Cancelled here; "status_reservation" stays New.
		seedAppointment().addProperty("status", "Cancelled");
		// Makes the list show its notice dialog, which is then dismissed below.
		AppointmentList.shouldShowAlert = 1;
		// Built without going through pendingList, so IS_INTEGRATION_ENABLED keeps the 1 that
		// restore sets.
		Robolectric.buildActivity(AppointmentList.class).setup();
		App.tap(dialog("Please Note").findViewById(R.id.tv_ok));
		dialog("No Appointments found");
	}

	@Test
	public void lastMinuteSlotsShowAndOneIsTaken() {
		// Contact details stored under the review keys before the last minute list is opened.
		Globals.savePreferences(home, "reviewName", "Ann Lee");
		Globals.savePreferences(home, "reviewPhone", "3035550101");
		Globals.savePreferences(home, "reviewEmail", "ann@example.com");
		App.tap(home.findViewById(R.id.ic1));
		tapText("Last Minute Appts");
		AvailableApptList slots = Robolectric.buildActivity(AvailableApptList.class, App.nextStarted(home)).setup().get();
		ListView rows = slots.findViewById(R.id.androidlist);
		// The backend's seeded last minute data gives three slots.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("[Signature Facial, 12/21/2026 10:30 AM, Book today and add an eye treatment for free., With: Sofia Marin]",
				App.texts(rows.getChildAt(0)).toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		App.tap(dialog("Book Signature Facial with Sofia Marin on 12/21/2026 at 10:30 AM?").findViewById(android.R.id.button1));
		dialog(THANKS);
		// The taken slot leaves both the shown list and the backend's last_minute array; restore
		// puts the array back.
		assertEquals(2, rows.getAdapter().getCount());
		// Still three before restore, as the deep copy in lastMinute holds the original.
		assertEquals(2, data.getAsJsonArray("last_minute").size());
		JsonObject stored = data.getAsJsonArray("appointments").get(0).getAsJsonObject();
		assertEquals("12/21/2026 10:30 AM", stored.get("user_appoinment_date").getAsString());
		assertEquals("Sofia Marin", stored.get("service_providers").getAsString());
	}

	@Test
	public void withoutLastMinuteSlotsTheUserIsTold() {
		// An empty array makes the tile's last minute option report that none were found.
		data.add("last_minute", new JsonArray());
		App.tap(home.findViewById(R.id.ic1));
		tapText("Last Minute Appts");
		dialog("No Last Minute Appts Found");
	}

	@Test
	public void requestFormValidatesInOrder() {
		Reservation form = requestForm();
		send(form, "Please enter name.");
		type(form, R.id.name, "Ann Lee");
		// Six digits are too few for a phone number, so the form stops there.
		type(form, R.id.phone, "303555");
		send(form, "Please enter valid phone number");
		type(form, R.id.phone, "3035550101");
		type(form, R.id.email, "ann@");
		send(form, "Please enter valid email");
		type(form, R.id.email, "ann@example.com");
		send(form, "Please select requested service");
		chooseService(form, "Lash Lift");
		send(form, "Please select date");
		// No step of the validation sent a request.
		assertTrue(data.getAsJsonArray("appointments").isEmpty());
	}

	@Test
	public void closedHoursAreRefusedByTheFormAndByTheBackend() {
		Reservation form = requestForm();
		// nextMonday(20) less one day is the Sunday before it at 20:00, a time the form's hours
		// reject.
		Calendar sundayEvening = nextMonday(20);
		sundayEvening.add(Calendar.DATE, -1);
		pickTime(form, sundayEvening);
		dialog("The Salon is Closed on this time.");
		// The rejected time is not kept: the label falls back to its prompt.
		assertEquals("Select the date and time", ((TextView) form.findViewById(R.id.dateTime)).getText().toString());

		// Monday is made closed in the backend only after the hours were loaded at setup, so the
		// form lets the time through and the backend refuses it.
		data.getAsJsonObject("salon").getAsJsonObject("new_salon_hours").getAsJsonObject("Monday").addProperty("startTime", "");
		type(form, R.id.name, "Ann Lee");
		type(form, R.id.phone, "3035550101");
		type(form, R.id.email, "ann@example.com");
		chooseService(form, "Lash Lift");
		pickTime(form, nextMonday(10));
		App.tap(form.findViewById(R.id.send));
		dialog("Salon Closed. Please select another day");
		assertTrue(data.getAsJsonArray("appointments").isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/** The request form as the appointments tile opens it, past its two opening prompts. */
	private Reservation requestForm() {
		// Assumes the home screen from loadHome; the form opens with two prompts, the submission
		// note and the policy.
		App.tap(home.findViewById(R.id.ic1));
		tapText("Request a new Appt");
		Reservation form = Robolectric.buildActivity(Reservation.class, App.nextStarted(home)).setup().get();
		App.tap(dialog("Please note, Once you have submitted").findViewById(R.id.tv_ok));
		agreeToPolicy();
		return form;
	}

	private static void send(Reservation form, String toast) {
		App.tap(form.findViewById(R.id.send));
		// Checks the latest toast, so each call must produce one.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Picks a service as the services screen hands it back. */
	private static void chooseService(Reservation form, String service) {
		// The services screen is never run; its result is handed to the form directly.
		App.tap(form.findViewById(R.id.request_ser));
		Intent services = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(ServicesActivity.class.getName(), services.getComponent().getClassName());
		shadowOf(form).receiveResult(services, Activity.RESULT_OK, new Intent().putExtra("requested_service", service));
	}

	/** The form hands back its result, and the list loads again. */
	private static void reload(AppointmentList list, ListView rows) {
		Object before = rows.getAdapter();
		// The request intent is built here, since the form reported back as the list expects.
		shadowOf(list).receiveResult(new Intent(list, Reservation.class), Activity.RESULT_OK, null);
		// The adapter must be replaced and the rows drawn, so a stale adapter with old rows does
		// not pass.
		App.runUntil(() -> rows.getAdapter() != before && rows.getChildCount() > 0);
	}

	/** Taps the list's first row, which opens the request form in edit mode. */
	private static Reservation openRow(AppointmentList list, ListView rows) {
		// Rows are drawn after the list data arrives, so this waits before tapping row 0.
		App.runUntil(() -> rows.getChildCount() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Reservation form = Robolectric.buildActivity(Reservation.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		agreeToPolicy();
		return form;
	}

	/** Waits for the form's image, moving the clock on as Picasso hands its results over after a delay. */
	private static void loaded(Reservation form) {
		App.runUntil(() -> {
			// Each poll moves the main looper 250 ms on, so delayed image results reach the form.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return form.imageStr != null;
		});
	}

	/** How many dialogs the screen has shown (each load shows its progress dialog). */
	private static long shown(Activity screen) {
		return ShadowDialog.getShownDialogs().stream().filter(d -> {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && c != screen) c = ((ContextWrapper) c).getBaseContext();
			return c == screen;
		}).count();
	}

	private static void agreeToPolicy() {
		App.tap(dialog("Agree").findViewById(R.id.tv_ok));
	}

	/** Waits for a shown dialog holding the text, whichever opened last (the home screen may open its own). */
	static Dialog dialog(String text) {
		// A one-slot array lets the lambda record the match; later matches overwrite earlier ones,
		// so the last shown wins.
		Dialog[] found = new Dialog[1];
		App.runUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && String.join("\n", App.texts(d.getWindow().getDecorView())).contains(text)) found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	private AppointmentList pendingList() {
		// Turned off so the pending list reads the backend's appointments; restore turns it back
		// on.
		Globals.IS_INTEGRATION_ENABLED = 0;
		App.tap(home.findViewById(R.id.myaccount));
		AppointmentList list = Robolectric.buildActivity(AppointmentList.class, App.nextStarted(home)).setup().get();
		App.tap(dialog("Please Note").findViewById(R.id.tv_ok));
		App.runUntil(() -> list.findViewById(R.id.androidlist) != null && ((ListView) list.findViewById(R.id.androidlist)).getChildCount() > 0);
		return list;
	}

	private JsonObject seedAppointment() {
		JsonObject a = new JsonObject();
		// Key and value pairs alternate, paired by index below; the device id comes from
		// ServerMethod.getUdid so the list counts the appointment as this device's.
		String[] kv = {"appointment_id", "7", "module_id", "801", "user_name", "Ann Lee", "user_email", "ann@example.com",
				"user_phone", "3035550101", "user_service", "Lash Lift", "user_appoinment_date", Reservation.getDateTimeStr(nextMonday(11)),
				"user_appoinment_text", "", "user_info", "", "user_device_id", String.valueOf(ServerMethod.getUdid()),
				"status_reservation", "New", "status", "New", "service_providers", "Sofia Marin", "recommendations", "",
				"appointment_recommended_notes", "", "response", "", "image", ""};
		for (int i = 0; i < kv.length; i += 2) a.addProperty(kv[i], kv[i + 1]);
		data.getAsJsonArray("appointments").add(a);
		// The same object lives in the backend array, so tests change it directly and see the
		// app's changes in it.
		return a;
	}

	private static void pickTime(Reservation form, Calendar at) {
		App.tap(form.findViewById(R.id.dateTime));
		// The date and time picker is found by its Reset label.
		Dialog d = dialog("Reset");
		((DateTimePicker) d.findViewById(R.id.DateTimePicker)).updateDateTime(at);
		App.tap(d.findViewById(R.id.SetDateTime));
	}

	private static Calendar nextMonday(int hour) {
		Calendar c = Calendar.getInstance();
		// Starts two days ahead: today Saturday gives the coming Monday, today Sunday goes past
		// Monday to the following one.
		c.add(Calendar.DATE, 2);
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		// Only hour and minute are set; seconds and milliseconds keep the current time's values.
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		// Null is returned both for a missing root and for a missing view.
		View v = root == null ? null : root.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Taps the option with this text in the shown dialog. */
	private static void tapText(String text) {
		View v = find(dialog(text).getWindow().getDecorView(), text);
		while (!v.isClickable()) v = (View) v.getParent();
		App.tap(v);
	}

	private static View find(View v, String text) {
		// Depth first, exact text match, first hit wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}
}
