/*
 * Robolectric tests walk the online booking flow, from services and add-ons through providers, a
 * day and a time to the confirmation, and the classic booking design. They work against the same
 * in-process backend, checking the cart count, the rows shown, the opening list and the "bookings"
 * entries written. The before step saves a signed-in client; the after step puts back the bookings
 * array and the salon's booking design flags. Helpers find views by visible exact text, climb to
 * RecyclerView rows, and wait for "Loading..." to clear before the next tap.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.NEWOB.FinalConfirm;
import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spaontheavenue.NEWOB.NewOBCalendarAdapter;
import com.fenvarix.spaontheavenue.NEWOB.ServiceProvidersAvailableSlotsDateFragment;
import com.fenvarix.spaontheavenue.bookonline.BookConfirm;
import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Online booking: services and add-ons, providers, a day and a time, then the booking. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the calendar and the times below it
public class Issue9OnlineBookingTest {

	/**
	 * The live backend data; bookings made in a test stay unless restore puts them back.
	 */
	private final JsonObject data = Backend.data();
	/**
	 * Deep copy taken per test instance so restore can undo bookings added by a test.
	 */
	private final JsonArray bookings = data.getAsJsonArray("bookings").deepCopy();
	private final JsonObject salon = data.getAsJsonObject("salon");
	private SpaHome home;

	@Before
	public void signedIn() {
		// Signs the client in; the same client id shows up in the stored bookings checked below.
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", "SLC5001");
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "client_id", "5001");
	}

	@After
	public void restore() {
		data.add("bookings", bookings);
		// The classic-design test changes both flags, so each is set back after every test.
		salon.addProperty("online_booking_design", "1");
		salon.addProperty("ob_group_booking", "0");
	}

	@Test
	public void serviceWithAddOnIsBookedWithTheChosenProvider() {
		MianOBPageIndicatorActivity ob = booking();
		addFacialWithEyeTreatment(ob);
		// The cart holds the service and its add-on, so it counts two.
		assertEquals("2", text(ob, R.id.tv_cart_count));
		App.tap(ob.findViewById(R.id.ll_cart)); // the cart lists the service and its add-on
		App.tap(dialog("Eye Treatment").findViewById(R.id.btn_close));
		App.tap(ob.findViewById(R.id.btn_next));

		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Signature Facial") != null);
		// The calendar stays disabled until the service has a provider.
		assertFalse(ob.findViewById(R.id.calender_lyt).isEnabled()); // no day before the service has its provider
		App.tap(row(ob.findViewById(R.id.rv_service_providers), "Signature Facial").findViewById(R.id.sp_s));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Sofia Marin") != null);
		App.tap(row(ob.findViewById(R.id.rv_service_providers), "Sofia Marin"));
		// Only the service was given a provider, yet the calendar opens: the add-on takes the same
		// one.
		assertTrue(ob.findViewById(R.id.calender_lyt).isEnabled()); // the add-on follows its service's provider
		String day = monday();
		pickDay(ob, day);
		App.runUntil(() -> find(ob.findViewById(R.id.rv_available_slots), "09:00 AM") != null);
		App.tap(row(ob.findViewById(R.id.rv_available_slots), "09:00 AM").findViewById(R.id.card));
		App.tap(ob.findViewById(R.id.btn_next));

		// Partial match, since the confirm row holds the add-on's name inside longer text.
		App.runUntil(() -> find(ob.findViewById(R.id.rv_confirm), "Eye Treatment", true) != null);
		App.tap(ob.findViewById(R.id.btn_confirm_appointment));
		FinalConfirm done = Robolectric.buildActivity(FinalConfirm.class, App.nextStarted(ob)).setup().get();
		assertEquals("Thanks for booking an appointment with Sofia Marin. You will receive a confirmation email shortly.", text(done, R.id.thankyou));
		List<String> booked = new ArrayList<>();
		for (JsonElement b : data.getAsJsonArray("bookings"))
			if (b.getAsJsonObject().get("start_time").getAsString().startsWith(day))
				booked.add(b.getAsJsonObject().get("service_id").getAsString() + "/" + b.getAsJsonObject().get("employee_id").getAsString()
						+ "/" + b.getAsJsonObject().get("client_id").getAsString());
		// Two bookings for the day, one for the service and one for the add-on, each as
		// service/employee/client.
		assertEquals("[201/21/5001, 2001/21/5001]", booked.toString());
	}

	@Test
	public void bookedTimeIsNoLongerOfferedAndATimeTakenMeanwhileIsRefused() {
		String day = monday();
		// A booking for employee 22 from 10 to 11 on the chosen Monday, made before the flow
		// starts.
		data.getAsJsonArray("bookings").add(booking("22", day + "T10:00:00", day + "T11:00:00"));
		MianOBPageIndicatorActivity ob = booking();
		toDeepTissueMassageProviders(ob);
		pickDay(ob, day);
		App.runUntil(() -> find(ob.findViewById(R.id.rv_available_slots), "11:00 AM") != null);
		assertNull(find(ob.findViewById(R.id.rv_available_slots), "10:00 AM")); // Daniel works from 10 but is booked until 11
		App.tap(row(ob.findViewById(R.id.rv_available_slots), "11:00 AM").findViewById(R.id.card));
		App.tap(ob.findViewById(R.id.btn_next));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_confirm), "Deep Tissue Massage", true) != null);

		// The 11:00 slot is taken after the confirm page has shown it, so the confirm must be
		// refused.
		data.getAsJsonArray("bookings").add(booking("22", day + "T11:00:00", day + "T12:00:00"));
		int before = data.getAsJsonArray("bookings").size();
		App.tap(ob.findViewById(R.id.btn_confirm_appointment));
		dialog("That time is no longer available. Please choose another time.");
		// The refused booking adds nothing to the bookings array.
		assertEquals(before, data.getAsJsonArray("bookings").size());
	}

	@Test
	public void servicesPageNeedsAServiceRefusesDuplicatesAndUncheckingKeepsTheOthers() {
		MianOBPageIndicatorActivity ob = booking();
		// With an empty cart the next button only shows a toast.
		App.tap(ob.findViewById(R.id.btn_next));
		assertEquals("No Service Selected", ShadowToast.getTextOfLatestToast());
		addService(ob, "Hair", "Women's Haircut");
		// Skips the add-on offer that the first service opens.
		App.tap(dialog("No Thanks").findViewById(R.id.tv_no_thanks));
		addService(ob, "Hair", "Men's Haircut");
		assertEquals("2", text(ob, R.id.tv_cart_count));
		// Tapping the add icon of a ticked service unticks it; the other stays in the cart.
		App.tap(row(ob.findViewById(R.id.rv_services), "Women's Haircut").findViewById(R.id.iv_service_add));
		assertEquals("1", text(ob, R.id.tv_cart_count));
	}

	@Test
	public void afterBackTheCartsServicesShowTickedAndUntickingOneDropsItsAddOn() {
		MianOBPageIndicatorActivity ob = booking();
		addFacialWithEyeTreatment(ob);
		addService(ob, "Hair", "Men's Haircut");
		App.tap(ob.findViewById(R.id.btn_next));
		// Waits until loading is done as well, so the providers page is settled before the day is
		// picked.
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Men's Haircut") != null && !loading(ob));
		pickDay(ob, monday());
		App.runUntil(() -> find(ob.findViewById(R.id.rv_available_slots), "11:00 AM") != null);
		// Picking a time fills the cart's openings, which the back steps below must keep in step.
		App.tap(row(ob.findViewById(R.id.rv_available_slots), "11:00 AM").findViewById(R.id.card)); // the cart now holds the openings
		App.tap(ob.findViewById(R.id.btn_next));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_confirm), "Eye Treatment", true) != null && !loading(ob));
		App.tap(ob.findViewById(R.id.iv_back));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Men's Haircut") != null && !loading(ob));
		// The add-on still does not get a provider card of its own after going back.
		assertNull(find(ob.findViewById(R.id.rv_service_providers), "Eye Treatment")); // the add-on still follows its service

		App.tap(ob.findViewById(R.id.iv_back));
		App.runUntil(() -> !loading(ob));
		for (String[] s : new String[][]{{"Skin Care", "Signature Facial"}, {"Hair", "Men's Haircut"}, {"Hair", "Women's Haircut"}}) {
			// A category is expanded only when its service is not already shown, since a second
			// tap would collapse it.
			if (find(ob.findViewById(R.id.rv_services), s[1]) == null) App.tap(row(ob.findViewById(R.id.rv_services), s[0]).findViewById(R.id.ll_category));
			ImageView icon = row(ob.findViewById(R.id.rv_services), s[1]).findViewById(R.id.iv_service_add);
			// Ticked services show the sub icon and the unticked one shows the plain icon; the
			// service name is the assertion message.
			assertEquals(s[1], s[1].equals("Women's Haircut") ? R.drawable.iv_service_icon : R.drawable.iv_service_sub, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		addService(ob, "Skin Care", "Signature Facial");
		assertEquals("1", text(ob, R.id.tv_cart_count));
		// Unticking the facial drops it with its add-on, and the opening list still holds an
		// opening with service_id 102.
		assertTrue(ob.getOpeningList(), ob.getOpeningList().contains("\"service_id\":\"102\""));
	}

	@Test
	public void eachProviderCardOffersTheProvidersOfItsOwnService() {
		MianOBPageIndicatorActivity ob = booking();
		addFacialWithEyeTreatment(ob);
		addService(ob, "Hair", "Men's Haircut");
		App.tap(ob.findViewById(R.id.btn_next));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Men's Haircut") != null);
		App.tap(row(ob.findViewById(R.id.rv_service_providers), "Men's Haircut").findViewById(R.id.sp_s));
		// The second entry in the provider prompt of that service's card.
		shadowOf((AlertDialog) dialog("Select Provider for Men's Haircut")).clickOnItem(1);
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Jordan") != null);
		// The chosen provider's employee id is stored with that service's opening.
		assertTrue(ob.getOpeningList().contains("\"service_id\":\"102\",\"employee_id\":\"12\""));
	}

	@Test
	public void calendarOpenedOnAThirtyFirstPagesOneMonthAtATime() {
		MianOBPageIndicatorActivity ob = booking();
		toDeepTissueMassageProviders(ob);
		ServiceProvidersAvailableSlotsDateFragment page = (ServiceProvidersAvailableSlotsDateFragment) ob.getSupportFragmentManager()
				.findFragmentByTag(ServiceProvidersAvailableSlotsDateFragment.TAG);
		// The year after this one, so the pages move through a whole year that is not the current
		// one.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The fragment's own month calendar is set to March 31 before each page tap.
		page.month.set(year, Calendar.MARCH, 31); // the page as opened on March 31
		App.tap(ob.findViewById(R.id.next));
		// The title shows the month and the last two digits of the year; from March 31 one page
		// forward must land on April.
		assertEquals("Apr " + year % 100, text(ob, R.id.ctitle));
		page.month.set(year, Calendar.MARCH, 31);
		App.tap(ob.findViewById(R.id.previous));
		assertEquals("Feb " + year % 100, text(ob, R.id.ctitle));
	}

	@Test
	public void bookingLeftWhileItRunsStillEndsOnItsThanks() {
		MianOBPageIndicatorActivity ob = booking();
		toDeepTissueMassageProviders(ob);
		pickDay(ob, monday());
		App.runUntil(() -> find(ob.findViewById(R.id.rv_available_slots), "11:00 AM") != null);
		App.tap(row(ob.findViewById(R.id.rv_available_slots), "11:00 AM").findViewById(R.id.card));
		App.tap(ob.findViewById(R.id.btn_next));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_confirm), "Deep Tissue Massage", true) != null);
		// performClick starts the booking without the tap helper, so back comes before the salon's
		// answer is handled.
		ob.findViewById(R.id.btn_confirm_appointment).performClick();
		ob.onBackPressed(); // back to the times before the salon answers
		// The thanks screen still opens, and the booking screen finishes.
		assertEquals(FinalConfirm.class.getName(), App.nextStarted(ob).getComponent().getClassName());
		assertTrue(ob.isFinishing());
	}

	@Test
	public void classicDesignBooksForTheGroupMemberPickedInTheHeader() {
		// Design 0 opens the classic screen; group booking 1 adds the member switch.
		salon.addProperty("online_booking_design", "0");
		salon.addProperty("ob_group_booking", "1");
		BookOnline classic = Robolectric.buildActivity(BookOnline.class, bookOnline()).setup().get();
		ListView services = classic.findViewById(R.id.lv_services);
		App.runUntil(() -> services.getAdapter() != null);
		App.tap(classic.findViewById(R.id.btn_date));
		// Picking a date before a service only shows this prompt.
		App.tap(dialog("Please select service").findViewById(R.id.tv_ok));
		int row = 0;
		while (!services.getAdapter().getItem(row).equals("Deep Tissue Massage  $110")) row++;
		services.performItemClick(services.getAdapter().getView(row, null, services), row, row);
		// Opens the group member picker titled "Book for".
		App.tap(classic.findViewById(R.id.action_switch));
		View member = find(dialog("Book for").getWindow().getDecorView(), "Olivia Clarke");
		while (!member.isClickable()) member = (View) member.getParent();
		App.tap(member);

		String day = monday();
		App.tap(classic.findViewById(R.id.btn_date));
		DatePickerDialog picker = (DatePickerDialog) dialog("Cancel");
		// DatePickerDialog months are zero based, hence the minus one; the year, month and day
		// come from the yyyy-MM-dd string.
		picker.updateDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8)));
		App.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ListView times = classic.findViewById(R.id.lv_times);
		App.runUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
		// The first offered time for that Monday is 10:00 AM.
		assertEquals("10:00 AM", times.getAdapter().getItem(0));
		times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
		BookConfirm confirm = Robolectric.buildActivity(BookConfirm.class, App.nextStarted(classic)).setup().get();
		assertEquals("Booking for Olivia Clarke", text(confirm, R.id.tv_booking_for));
		App.tap(confirm.findViewById(R.id.btn_book));
		assertEquals(FinalConfirm.class.getName(), App.nextStarted(confirm).getComponent().getClassName());
		JsonObject stored = data.getAsJsonArray("bookings").get(data.getAsJsonArray("bookings").size() - 1).getAsJsonObject();
		// The last stored booking carries the member's client id (5101), not the signed-in
		// client's.
		assertEquals("5101/302/22/" + day + "T10:00:00", stored.get("client_id").getAsString() + "/" + stored.get("service_id").getAsString()
				+ "/" + stored.get("employee_id").getAsString() + "/" + stored.get("start_time").getAsString());
	}

	@Test
	public void bothFootersShareTheOneFooterBindingAndOpenContactAndMap() {
		// A bare activity hosts both footer classes side by side.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View library = new com.fenvarix.wacclientlib.customviews.ServicesFooter(host);
		View app = new com.fenvarix.spaontheavenue.customviews.ServicesFooter(host);
		LinearLayout screen = new LinearLayout(host);
		screen.addView(library);
		screen.addView(app);
		host.setContentView(screen);
		// The footer binds its clicks after it is attached, so the taps wait until the map icon
		// has a listener.
		App.runUntil(() -> library.findViewById(R.id.iv_map).hasOnClickListeners()); // the bindings have run
		App.tap(library.findViewById(R.id.iv_map));
		assertEquals(DirectionsHome.class.getName(), App.nextStarted(host).getComponent().getClassName());
		App.tap(library.findViewById(R.id.iv_contact_us));
		assertEquals(ContactUs.class.getName(), App.nextStarted(host).getComponent().getClassName());
		App.tap(app.findViewById(R.id.iv_map));
		assertEquals(DirectionsHome.class.getName(), App.nextStarted(host).getComponent().getClassName());
	}

	@Test
	public void bookOnlinePushSendsASignedOutClientToTheChosenLoginScreen() {
		// An empty id makes the client signed out for the push below.
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", "");
		// A push of type 17 shows its message and, on OK, leads to booking login for a signed-out
		// client.
		Intent push = new Intent().putExtra("type", "17").putExtra("message", "Book your next visit online");
		SpaHome pushed = Robolectric.buildActivity(SpaHome.class, push).setup().get();
		App.tap(dialog("Book your next visit online").findViewById(android.R.id.button1));
		assertEquals(BookLogin.class.getName(), App.nextStarted(pushed).getComponent().getClassName());
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject booking(String employee, String start, String end) {
		// A confirmed booking of service 302 for client 5002, used to take a provider's time
		// before or during the flow.
		JsonObject b = new JsonObject();
		for (String[] kv : new String[][]{{"client_id", "5002"}, {"status", "Confirmed"}, {"service_id", "302"}, {"employee_id", employee},
				{"start_time", start}, {"end_time", end}}) b.addProperty(kv[0], kv[1]);
		return b;
	}

	/** "Book Online" from the home screen's appointments tile, as the salon's booking design has it. */
	private MianOBPageIndicatorActivity booking() {
		// Goes through a fresh home screen each time, as bookOnline builds one.
		return Robolectric.buildActivity(MianOBPageIndicatorActivity.class, bookOnline()).setup().get();
	}

	private Intent bookOnline() {
		// Waits for the hours again, as in the appointments tests, before the tile is tapped.
		Globals.salonHours.clear();
		home = Robolectric.buildActivity(SpaHome.class).setup().get();
		App.runUntil(() -> Globals.salonHours.size() == 7);
		App.tap(home.findViewById(R.id.ic1));
		View choice = find(dialog("Book Online").getWindow().getDecorView(), "Book Online");
		while (!choice.isClickable()) choice = (View) choice.getParent();
		App.tap(choice);
		return App.nextStarted(home);
	}

	private static void addService(Activity ob, String category, String service) {
		App.runUntil(() -> find(ob.findViewById(R.id.rv_services), category) != null);
		// The category is expanded only when the service is hidden, since tapping an open category
		// would close it.
		if (find(ob.findViewById(R.id.rv_services), service) == null) App.tap(row(ob.findViewById(R.id.rv_services), category).findViewById(R.id.ll_category));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_services), service) != null);
		App.tap(row(ob.findViewById(R.id.rv_services), service).findViewById(R.id.iv_service_add));
	}

	/** Puts the deep tissue massage in the cart and goes on to its providers. */
	private static void toDeepTissueMassageProviders(Activity ob) {
		addService(ob, "Massage", "Deep Tissue Massage");
		App.tap(ob.findViewById(R.id.btn_next));
		App.runUntil(() -> find(ob.findViewById(R.id.rv_service_providers), "Deep Tissue Massage") != null);
	}

	/** Ticks Signature Facial and, in the add-on dialog it opens, Eye Treatment. */
	private static void addFacialWithEyeTreatment(Activity ob) {
		addService(ob, "Skin Care", "Signature Facial");
		// The add-on dialog is found by one of its listed add-ons, and Eye Treatment is ticked in
		// it.
		App.tap(row(dialog("LED Light Therapy").getWindow().getDecorView(), "Eye Treatment").findViewById(R.id.iv_service_add_on));
		App.tap(dialog("Done").findViewById(R.id.tv_no_thanks));
	}

	private static void pickDay(Activity ob, String day) {
		// When the Monday falls in next month, the calendar is paged forward once first.
		if (!day.substring(0, 7).equals(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()))) App.tap(ob.findViewById(R.id.next));
		GridView grid = ob.findViewById(R.id.gridview);
		// dayString holds the shown month's cells as date strings, so the day's index is its grid
		// cell.
		int cell = NewOBCalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		// Waits for the loading indicator to go before times are read.
		App.runUntil(() -> !loading(ob)); // the day's times replace today's
	}

	/** The first Monday at least two days ahead, as yyyy-MM-dd. */
	private static String monday() {
		Calendar c = Calendar.getInstance();
		// Two days ahead first, then forward to a Monday, as nextMonday does in the appointments
		// tests.
		c.add(Calendar.DATE, 2);
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a shown dialog holding the text (the home screen may open its own). */
	private static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		App.runUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/** The list row (a RecyclerView's child) showing the text. */
	private static View row(View list, String text) {
		View v = find(list, text);
		while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
		return v;
	}

	private static View find(View v, String text) {
		return find(v, text, false);
	}

	private static View find(View v, String text, boolean part) {
		// Hidden views and their children never match, so collapsed or gone rows are skipped.
		if (v == null || v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && (part ? ((TextView) v).getText().toString().contains(text) : ((TextView) v).getText().toString().equals(text)))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text, part);
				if (found != null) return found;
			}
		return null;
	}

	private static boolean loading(Activity a) {
		// Loading counts both as text in the screen and in any showing dialog.
		return find(a.getWindow().getDecorView(), "Loading...") != null || ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), "Loading...") != null);
	}
}
