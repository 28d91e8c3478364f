/*
 * Walks the prescription flow from My Account through the Prescriptions list to the Products
 * screen and the ProdPickup screen. It checks the is_ordered flag each backend
 * prescription_products entry gets. Each activity is built by hand from the intent the previous
 * one started. ProdPickup's result is handed back to Products with receiveResult so the rows can
 * update. Backend data is shared, so restore sets every is_ordered back to "0", and tests that
 * change ids or add rows undo that in finally blocks.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue10AccountTest.loggedInAs;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.dialog;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.integration.ConfirmAppts;
import com.fenvarix.spaontheavenue.integration.MyAccount;
import com.fenvarix.spaontheavenue.integration.ProdPickup;
import com.fenvarix.spaontheavenue.integration.Prescriptions;
import com.fenvarix.spaontheavenue.integration.Products;
import com.fenvarix.spaontheavenue.pickerwidget.DateTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

/** Prescription products from My Account: pick one or all up on a chosen date and time. */
@RunWith(AppTestRunner.class)
public class Issue11PrescriptionTest {

	@After
	public void restore() {
		// Resets every prescription product to not ordered so each test starts from two unpicked
		// rows.
		for (JsonElement e : Backend.data().getAsJsonArray("prescription_products")) e.getAsJsonObject().addProperty("is_ordered", "0");
	}

	@Test
	public void aPrescriptionProductPickedUpShowsAsOrdered() {
		Products products = openPrescription();
		ListView lv = products.findViewById(R.id.prods_listview);
		// The pick button on row 0 starts ProdPickup for that product alone; nextStarted captures
		// the intent so it can be built and later answered.
		App.tap(row(lv, 0).findViewById(R.id.pick));
		Intent pick = App.nextStarted(products);
		ProdPickup pickup = start(ProdPickup.class, pick);
		App.tap(pickup.findViewById(R.id.send));
		// Sending before a date is chosen is refused with a dialog.
		dialog("Please select the date and time.");
		chooseDate(pickup);
		// The pick-up screen closes once the order request has been answered.
		App.runUntil(pickup::isFinishing);
		assertEquals("1", product(0).get("is_ordered").getAsString());
		// Only the tapped product is ordered; the second stays "0".
		assertEquals("0", product(1).get("is_ordered").getAsString());
		// Products does not receive ProdPickup's result on its own here, because ProdPickup was
		// built separately, so it is handed back with the result flag set.
		shadowOf(products).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", true));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.picked).getVisibility());
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.picked)).isChecked());
		// Row 0 now shows the checked picked box, and row 1 still offers its pick button.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.pick).getVisibility());
	}

	@Test
	public void pickAllOrdersTheRestThenSaysAllArePicked() {
		Products products = openPrescription();
		App.tap(products.findViewById(R.id.prod_help));
		dialog("Please click the Pick up button if you would like to pickup the recommended products the next time you visit the Salon/Spa");
		App.tap(products.findViewById(R.id.pick_all));
		Intent pick = App.nextStarted(products);
		assertTrue(pick.getBooleanExtra("is_allprod", false));
		ProdPickup pickup = start(ProdPickup.class, pick);
		chooseDate(pickup);
		App.runUntil(pickup::isFinishing);
		assertEquals("1", product(0).get("is_ordered").getAsString());
		assertEquals("1", product(1).get("is_ordered").getAsString());
		shadowOf(products).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", true));
		App.tap(products.findViewById(R.id.pick_all));
		// With both products ordered, pick all is refused with a dialog.
		dialog("You're already Picked all products");
	}

	@Test
	public void aRefusedPickUpSaysSoAndAnAfternoonTimeStaysAfternoonInAnyLanguage() {
		Products products = openPrescription();
		App.tap(row(products.findViewById(R.id.prods_listview), 0).findViewById(R.id.pick));
		ProdPickup pickup = start(ProdPickup.class, App.nextStarted(products));
		Locale kept = Locale.getDefault();
		// Forces a non-English default locale while the time is set, so the test checks the button
		// text keeps the 24-hour form with 14. The finally block restores the old locale for the
		// rest of the run.
		Locale.setDefault(Locale.CHINA);
		try {
			App.tap(pickup.findViewById(R.id.selectdate));
			Dialog picker = ShadowDialog.getLatestDialog();
			Calendar afternoon = Calendar.getInstance();
			afternoon.set(Calendar.HOUR_OF_DAY, 14);
			((DateTimePicker) picker.findViewById(R.id.DateTimePicker)).updateDateTime(afternoon);
			App.tap(picker.findViewById(R.id.SetDateTime));
		} finally {
			Locale.setDefault(kept);
		}
		String when = ((Button) pickup.findViewById(R.id.selectdate)).getText().toString();
		// The text must end in " 14:mm". A form that turned 14 into a 12-hour value or a locale
		// word would not match.
		assertTrue(when, when.matches(".* 14:\\d\\d"));

		// Under this id the backend refuses the order. The app must show its error dialog and
		// leave is_ordered at "0". The original id 9011 is restored in finally.
		product(0).addProperty("prescription_product_id", "9019");
		try {
			App.tap(pickup.findViewById(R.id.send));
			dialog("Error occured. Please try again later");
			assertEquals("0", product(0).get("is_ordered").getAsString());
		} finally {
			product(0).addProperty("prescription_product_id", "9011");
		}
	}

	@Test
	public void aRefreshChangesTheShownRowsOnlyWhenItsAnswerArrives() throws Exception {
		Products products = openPrescription();
		ListView lv = products.findViewById(R.id.prods_listview);
		JsonArray all = Backend.data().getAsJsonArray("prescription_products");
		// A separate copy of the second product under a new id becomes a third backend row. It is
		// removed again in finally so the other tests still see two rows.
		JsonObject third = product(1).deepCopy();
		third.addProperty("prescription_product_id", "9013");
		all.add(third);
		try {
			products.findViewById(R.id.refresh).performClick();
			// Two seconds on the test thread do not change the list: it keeps 2 rows until
			// runUntil lets the refresh answer be handled, and only then does it reach 3.
			Thread.sleep(2000);
			assertEquals(2, lv.getAdapter().getCount());
			App.runUntil(() -> lv.getAdapter().getCount() == 3);
		} finally {
			all.remove(third);
		}
	}

	/** Emma's prescription, opened as the app does: My Account, My Prescriptions, its row. */
	static Products openPrescription() {
		// Logs in as client 5001 and sets the same id on ConfirmAppts, whose static clientId is
		// also read along this path.
		loggedInAs("5001");
		ConfirmAppts.clientId = "5001";
		MyAccount account = start(MyAccount.class, null);
		App.tap(account.findViewById(R.id.prescriptions));
		Prescriptions list = start(Prescriptions.class, App.nextStarted(account));
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		Products products = start(Products.class, App.nextStarted(list));
		ListView lv = products.findViewById(R.id.prods_listview);
		// The product rows load asynchronously; the test waits until both rows have arrived before
		// checking the first name.
		App.runUntil(() -> lv.getCount() == 2);
		assertEquals("Hydrating Serum", ((android.widget.TextView) row(lv, 0).findViewById(R.id.prod_name)).getText().toString());
		return products;
	}

	/** Picks the date and time in the pick-up dialog and sends the request. */
	static void chooseDate(ProdPickup pickup) {
		App.tap(pickup.findViewById(R.id.selectdate));
		Dialog picker = ShadowDialog.getLatestDialog();
		// Accepts the date and time the picker already shows, which the next line checks is in
		// yyyy-MM-dd HH:mm form.
		App.tap(picker.findViewById(R.id.SetDateTime));
		Button date = pickup.findViewById(R.id.selectdate);
		assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		App.tap(pickup.findViewById(R.id.send));
	}

	static View row(ListView lv, int i) {
		// Builds the row anew from the adapter without a view to reuse, so it reflects the
		// adapter's current data even though no layout pass has run.
		return lv.getAdapter().getView(i, null, lv);
	}

	static JsonObject product(int i) {
		// Returns the live backend object, so changes made here are seen by the backend.
		return Backend.data().getAsJsonArray("prescription_products").get(i).getAsJsonObject();
	}
}
