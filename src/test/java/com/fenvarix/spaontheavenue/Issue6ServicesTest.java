/*
 * Exercises ServicesActivity and Menu, which show a module's menu categories as tabs, with a
 * RecyclerView of services under the tab that is shown. Tests reach the screen from the home tile,
 * by a direct intent carrying a module id, or from Reservation's request button as a pick for
 * result. Each test then waits in shownList until the tab's list has an adapter. Rows are built
 * with the adapter's own view holders, so their texts can be read without layout. One test appends
 * a menu to the shared backend data and removes it in a finally block, so later tests see the data
 * unchanged.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.home;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.open;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.modules.Menu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The service menu: tabs of menu categories, each listing its services, search, and picking for Reservation. */
@RunWith(AppTestRunner.class)
public class Issue6ServicesTest {

	/**
	 * Application context for building intents to the screens that tests open directly.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void servicesTileShowsTheCategoriesAsTabsAndTheFirstTabsServices() {
		SpaHome home = home();
		App.tap(home.findViewById(R.id.ic5));
		ServicesActivity services = open(App.nextStarted(home), ServicesActivity.class);
		TabLayout tabs = services.findViewById(R.id.tl_services);
		// Tabs appear only after the module's menus load, so the test waits for all four before
		// reading them.
		App.runUntil(() -> tabs.getTabCount() == 4);
		// tabTexts joins the tabs in order, so both the titles and their order are checked.
		assertEquals("Hair Skin Care Massage Nails", tabTexts(tabs));
		RecyclerView rv = shownList(services);
		assertEquals(4, rv.getAdapter().getItemCount());
		View first = row(rv, 0);
		// The name and price share one text, padded with spaces, and the description follows as a
		// second text.
		assertEquals("[Women's Haircut   $65, Consultation, shampoo, cut and style.]", App.texts(first).toString());

		App.tap(first);
		// Opened from the tile, tapping a service shows its description and price in a dialog
		// instead of returning a result.
		App.dialogWith("Consultation, shampoo, cut and style.\n\nPrice: $65");
	}

	@Test
	public void searchFiltersTheTabsServicesByName() {
		// Module 101 gives the same four tabs and four first-tab services that are seen from the
		// tile.
		ServicesActivity services = open(new Intent(ctx, ServicesActivity.class).putExtra("module_id", 101).putExtra("services", true), ServicesActivity.class);
		RecyclerView rv = shownList(services);
		SearchView search = find(services.getWindow().getDecorView(), SearchView.class).get(0);
		// The upper-case query "CUT" still matches two names, so the filter ignores case; Men's
		// Haircut is the second match. Passing false filters on the text change, without a submit.
		search.setQuery("CUT", false);
		App.runUntil(() -> rv.getAdapter().getItemCount() == 2);
		assertTrue(App.texts(row(rv, 1)).get(0).startsWith("Men's Haircut"));
		// Clearing the query brings back all four services.
		search.setQuery("", false);
		App.runUntil(() -> rv.getAdapter().getItemCount() == 4);
	}

	@Test
	public void reservationReceivesTheServiceChosenFromTheMenu() {
		home();
		Reservation reservation = open(new Intent(ctx, Reservation.class), Reservation.class);
		App.tap(reservation.findViewById(R.id.request_ser));
		// Reservation starts the menu for a result, so the test takes the intent from the
		// for-result record.
		ShadowActivity.IntentForResult pick = shadowOf(reservation).getNextStartedActivityForResult();
		ServicesActivity services = open(pick.intent, ServicesActivity.class);
		RecyclerView rv = shownList(services);
		// Row 3 of the Hair tab is Blow-out, whose menu id is "4".
		App.tap(row(rv, 3));
		// In pick mode a row tap puts the service, category and menu id into the result and
		// finishes the menu.
		assertTrue(services.isFinishing());
		Intent chosen = shadowOf(services).getResultIntent();
		assertEquals("Blow-out", chosen.getStringExtra("requested_service"));
		assertEquals("Hair", chosen.getStringExtra("requested_service_cat"));
		assertEquals("4", chosen.getStringExtra("menu_id"));

		// Hands the recorded result back to Reservation, which then lists Blow-out in its services
		// layout.
		shadowOf(reservation).receiveResult(pick.intent, shadowOf(services).getResultCode(), chosen);
		assertTrue(App.texts(reservation.findViewById(R.id.services_layout)).contains("Blow-out"));
	}

	@Test
	public void menuFromTheOlderChoosersListsTheModulesServices() {
		// Menu is opened the way the older choosers open it, with a title and a module id.
		Menu menu = open(new Intent(ctx, Menu.class).putExtra("title", "Spa Menu").putExtra("module_id", 101), Menu.class);
		TabLayout tabs = menu.findViewById(R.id.tl_services);
		App.runUntil(() -> tabs.getTabCount() == 4);
		assertEquals(4, shownList(menu).getAdapter().getItemCount());
	}

	@Test
	public void aModuleWithoutMenusClosesOnOkAndAMenuWithoutServicesSaysSo() {
		// Module 999 has no menus, so the no_services_found message appears and OK finishes the
		// screen.
		ServicesActivity services = open(new Intent(ctx, ServicesActivity.class).putExtra("module_id", 999), ServicesActivity.class);
		String none = services.getString(R.string.no_services_found);
		tapText(App.dialogWith(none).getWindow().getDecorView(), "OK");
		assertTrue(services.isFinishing());

		// A Waxing menu for module 998 that has no services in the backend data.
		JsonObject waxing = new JsonObject();
		waxing.addProperty("menu_id", "9981");
		waxing.addProperty("module_id", 998);
		waxing.addProperty("menu_title", "Waxing");
		Backend.data().getAsJsonArray("menu").add(waxing);
		try {
			services = open(new Intent(ctx, ServicesActivity.class).putExtra("module_id", 998), ServicesActivity.class);
			// With a menu but no services, the list is empty, the message names the menu, and the
			// screen stays open.
			assertEquals(0, shownList(services).getAdapter().getItemCount());
			assertTrue(App.texts(App.dialogWith(none).getWindow().getDecorView()).contains("Waxing"));
			assertFalse(services.isFinishing());
		} finally {
			// Removed in finally so a failed assertion does not leave the extra menu for later
			// tests.
			Backend.data().getAsJsonArray("menu").remove(waxing);
		}
	}

	/** The services list of the shown tab, once loaded. */
	private static RecyclerView shownList(Activity screen) {
		// A one-element array lets the lambda pass the found list out.
		RecyclerView[] shown = new RecyclerView[1];
		App.runUntil(() -> {
			// Searches the whole window for every rv_services, keeping the last one found that has
			// an adapter.
			for (RecyclerView rv : find(screen.getWindow().getDecorView(), RecyclerView.class))
				if (rv.getId() == R.id.rv_services && rv.getAdapter() != null) shown[0] = rv;
			return shown[0] != null;
		});
		return shown[0];
	}

	/** A row as the tab's own adapter makes it. */
	@SuppressWarnings("unchecked")
	private static View row(RecyclerView rv, int position) {
		// The raw cast lets createViewHolder and bindViewHolder take the adapter's own holder
		// type.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
		// Creates and binds a fresh holder for the position, so no layout pass of the RecyclerView
		// is needed.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	private static String tabTexts(TabLayout tabs) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) l.add(tabs.getTabAt(i).getText().toString());
		return String.join(" ", l);
	}

	private static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		// Depth-first, checking the root itself before its children, so matches come in view-tree
		// order.
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
		}
		return out;
	}
}
