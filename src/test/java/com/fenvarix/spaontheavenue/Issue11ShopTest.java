/*
 * Exercises the product shop: the Categories catalogue, the CartList cart, BookLogin and
 * GuestDetails, then CartCheckout with card checks, a promo code and the order. The cart is the
 * static Globals.cartList, so it is cleared before each test along with savedActivities. The
 * checkout helper builds a one-shampoo cart for client 5001 and waits until shipping is shown.
 * payWithTestToken uses reflection to set CartCheckout's stripeToken and run its GetTransaction
 * task, skipping card entry. It also adds test_token to the backend's payment_info, which restore
 * removes afterwards.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue10AccountTest.loggedInAs;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.dialog;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.logIn;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.press;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.start;
import static com.fenvarix.spaontheavenue.Issue10LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.pojos.CartProduct;
import com.fenvarix.spaontheavenue.products.CartCheckout;
import com.fenvarix.spaontheavenue.products.CartList;
import com.fenvarix.spaontheavenue.products.Categories;
import com.fenvarix.spaontheavenue.products.GuestDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The product shop: catalogue, cart, guest details and the card checkout with its promo code. */
@RunWith(AppTestRunner.class)
public class Issue11ShopTest {

	/**
	 * Holds the live payment_info object so restore can take test_token out of the backend again.
	 */
	private final JsonObject paymentInfo = Backend.data().getAsJsonObject("payment_info");

	@Before
	public void reset() {
		Globals.cartList.clear();
		Globals.savedActivities.clear();
	}

	@After
	public void restore() {
		paymentInfo.remove("test_token");
	}

	@Test
	public void aProductAddedFromTheCatalogueShowsInTheCartWithItsTotal() {
		Categories shop = start(Categories.class, null);
		ListView lv = shop.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getCount() == 2);
		lv.performItemClick(null, 0, 0);
		// The first click opens the category. The adapter then holds product JSONObjects rather
		// than category rows, and the second click opens the add dialog for the first product.
		App.runUntil(() -> lv.getAdapter().getItem(0) instanceof JSONObject);
		lv.performItemClick(null, 0, 0);
		AlertDialog add = (AlertDialog) dialog("Add Moisture Repair Shampoo to the cart");
		// A quantity of 2 at 24 each gives the cart total of $ 48.0 checked below.
		picker(add.getWindow().getDecorView()).setValue(2);
		press(add, "Add");
		CartList cart = start(CartList.class, App.nextStarted(shop));
		assertEquals("$ 48.0", ((TextView) cart.findViewById(R.id.totalPrice)).getText().toString());
		assertTrue(App.texts(cart.findViewById(R.id.list)).contains("Moisture Repair Shampoo"));
	}

	@Test
	public void cartDeletesOnLongPressAndSendsAClientToLoginThenToTheDetails() {
		Globals.cartList.add(new CartProduct("1", "Moisture Repair Shampoo", "", 24f, 1));
		// The cart starts at 24 × 1 + 48 × 2 = 120. Deleting row 0 leaves 48 × 2 = 96.
		Globals.cartList.add(new CartProduct("4", "Hydrating Serum", "", 48f, 2));
		CartList cart = start(CartList.class, null);
		App.tap(cart.findViewById(R.id.notes));
		dialog("Long press on an item to delete the item from the cart.");
		ListView lv = cart.findViewById(R.id.list);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		press(dialog("Are you sure you want to delete this product from the cart?"), "OK");
		assertEquals("$ 96.0", ((TextView) cart.findViewById(R.id.totalPrice)).getText().toString());

		App.tap(cart.findViewById(R.id.next));
		// Next stores the remaining cart as JSON ids and quantities in the productsobj preference
		// and sets LOGIN_TYPE before sending the client to log in.
		assertEquals("{\"products\":[{\"product_id\":4,\"quantity\":2}]}", Globals.loadPreferences(cart, "productsobj"));
		assertEquals(4, Globals.LOGIN_TYPE);
		BookLogin login = start(BookLogin.class, App.nextStarted(cart));
		// After logging in from the cart, the next screen is GuestDetails, not a booking screen.
		Intent next = logIn(login, Issue10LoginTest.EMMA, Issue10LoginTest.EMMA_PWD);
		assertEquals(GuestDetails.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anEmptyCartSaysSoAndCloses() {
		CartList cart = start(CartList.class, null);
		press(dialog("The cart is empty"), "OK");
		assertTrue(cart.isFinishing());
	}

	@Test
	public void guestDetailsAreCheckedThenReachTheCheckout() {
		GuestDetails details = start(GuestDetails.class, null);
		String[] values = {"Emma", "Clarke", "emma.clarke@", "3035550199", "1420 Larimer Avenue", "Denver", "CO", "80202"};
		int[] ids = {R.id.first_name, R.id.last_name, R.id.email, R.id.phone, R.id.shipping_address, R.id.shipping_city, R.id.shipping_state, R.id.shipping_zip};
		for (int i = 0; i < ids.length; i++) type(details, ids[i], values[i]);
		App.tap(details.findViewById(R.id.next));
		dialog("Please enter a valid email address");
		type(details, R.id.email, "emma.clarke@example.com");
		type(details, R.id.phone, "555-01");
		App.tap(details.findViewById(R.id.next));
		dialog("Please enter a valid phone number");
		type(details, R.id.phone, "3035550199");
		App.tap(details.findViewById(R.id.next));
		assertEquals(CartCheckout.class.getName(), App.nextStarted(details).getComponent().getClassName());
		// The entered city is saved to preferences for the checkout.
		assertEquals("Denver", Globals.loadPreferences(details, "city"));
	}

	@Test
	public void aCardPaymentStaysUnpaidAndPlacesNoOrder() {
		CartCheckout checkout = checkout();
		int orders = orders().size();
		card(checkout, "4242424242424242", "12", "30", "123");
		App.tap(checkout.findViewById(R.id.checkout));
		dialog("Card payments are not available. Your card was not charged.");
		// A plain card payment adds no order and keeps the item in the cart.
		assertEquals(orders, orders().size());
		assertEquals(1, Globals.cartList.size());
	}

	@Test
	public void aFourDigitSecurityCodeIsTakenAndTheCardStaysUnpaid() {
		CartCheckout checkout = checkout();
		// A 15-digit card number with a four-digit code. The field must keep all four digits, not
		// cut them to three.
		card(checkout, "378282246310005", "12", "30", "1234");
		assertEquals("1234", ((TextView) checkout.findViewById(R.id.cardCode)).getText().toString());
		App.tap(checkout.findViewById(R.id.checkout));
		dialog("Card payments are not available. Your card was not charged.");
	}

	@Test
	public void aTestMadeTokenPlacesTheOrder() throws Exception {
		CartCheckout checkout = checkout();
		payWithTestToken(checkout);
		press(dialog("Order placed successfully"), "OK");
		// The newest order is the last one in the backend's array.
		JsonObject order = orders().get(orders().size() - 1).getAsJsonObject();
		assertEquals("paid", order.get("payment_status").getAsString());
		assertEquals("5001", order.get("client_id").getAsString());
		assertEquals(0, Globals.cartList.size());
		assertTrue(checkout.isFinishing());
	}

	@Test
	public void anOrderAnswerThatIsNotJsonSaysSo() throws Exception {
		CartCheckout checkout = checkout();
		JsonArray kept = orders();
		// Swaps the orders array for a string, after which the app shows its generic error dialog.
		// The array is put back in finally.
		Backend.data().addProperty("orders", "broken");
		try {
			payWithTestToken(checkout);
			dialog("Error occured, Please try again later..");
		} finally {
			Backend.data().add("orders", kept);
		}
	}

	@Test
	public void cardChecksShowTheirToasts() {
		CartCheckout checkout = checkout();
		// Each row holds the card number, month, year and code, followed by the toast expected.
		// The rows fail, in turn, on an empty number, a one-digit year, and a two-digit code.
		String[][] steps = {{"", "12", "30", "123", "Please enter card number"},
				{"4242424242424242", "1", "3", "123", "Please enter valid card expiry date"},
				{"4242424242424242", "1", "30", "12", "Please enter valid cvv"}};
		for (String[] step : steps) {
			card(checkout, step);
			App.tap(checkout.findViewById(R.id.checkout));
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
		// Differs from the number used above only in its last digit and is refused with a dialog,
		// not a toast.
		card(checkout, "4242424242424241", "12", "30", "123");
		App.tap(checkout.findViewById(R.id.checkout));
		dialog("Card details are invalid. Enter valid data");
	}

	@Test
	public void aPromoCodeAppliesItsDiscountOrShowsTheBackendsError() {
		CartCheckout checkout = checkout();
		TextView status = checkout.findViewById(R.id.promocode_status);
		type(checkout, R.id.promoCode, "NOPE");
		App.tap(checkout.findViewById(R.id.apply));
		// The promo status is filled in when the backend answers, so the test waits for each
		// message.
		App.runUntil(() -> status.getText().toString().equals("This promo code is not valid."));
		type(checkout, R.id.promoCode, "WINTER10");
		App.tap(checkout.findViewById(R.id.apply));
		App.runUntil(() -> status.getText().toString().equals("Promocode applied successfully."));
		// The 24.0 shampoo shows as 21.6 once the code applies: 2.4 off.
		assertEquals("Sub Total:  $21.6", ((TextView) checkout.findViewById(R.id.cartAmount)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The checkout of one shampoo for Emma, shown once the tax and shipping have come. */
	static CartCheckout checkout() {
		loggedInAs("5001");
		// The cart item and the productsobj preference describe the same single shampoo, as the
		// cart screen would have stored them.
		Globals.cartList.add(new CartProduct("1", "Moisture Repair Shampoo", "", 24f, 1));
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "productsobj", "{\"products\":[{\"product_id\":1,\"quantity\":1}]}");
		CartCheckout checkout = start(CartCheckout.class, null);
		// The checkout asks for tax and shipping on opening; the shipping line shows once they
		// have arrived.
		App.runUntil(() -> App.texts(checkout.getWindow().getDecorView()).contains("Flat Shipping Rate:  $6.95"));
		return checkout;
	}

	/** Pays as a card Stripe took would, with a token the test gives the backend. */
	@SuppressWarnings("unchecked")
	void payWithTestToken(CartCheckout checkout) throws Exception {
		// The backend accepts this token only while payment_info holds it, so the test gives it
		// the same value it sets on the activity.
		paymentInfo.addProperty("test_token", "tok_test_visa");
		Field token = CartCheckout.class.getDeclaredField("stripeToken");
		token.setAccessible(true);
		token.set(checkout, "tok_test_visa");
		// GetTransaction is an inner class, so its constructor takes the CartCheckout it belongs
		// to.
		Constructor<?> task = Class.forName(CartCheckout.class.getName() + "$GetTransaction").getDeclaredConstructor(CartCheckout.class);
		task.setAccessible(true);
		((AsyncTask<Void, ?, ?>) task.newInstance(checkout)).execute();
	}

	static void card(Activity checkout, String... values) {
		int[] ids = {R.id.cardNum, R.id.cardExp_month, R.id.cardExp_year, R.id.cardCode};
		// Fills number, month, year and code in that order; values past the fourth, such as an
		// expected toast, are ignored.
		for (int i = 0; i < ids.length; i++) type(checkout, ids[i], values[i]);
	}

	static NumberPicker picker(View v) {
		// Depth-first search of the view tree. It returns the first NumberPicker found, or null
		// when there is none.
		if (v instanceof NumberPicker) return (NumberPicker) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		return null;
	}

	static JsonArray orders() {
		// Creates the orders array when the backend has none, so counting and reading orders works
		// from the start.
		if (!Backend.data().has("orders")) Backend.data().add("orders", new JsonArray());
		return Backend.data().getAsJsonArray("orders");
	}
}
