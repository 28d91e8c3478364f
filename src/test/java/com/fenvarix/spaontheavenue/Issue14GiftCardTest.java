/*
 * Drives the gift-card screens end to end under Robolectric against the shared backend data. Tests
 * edit that data in place to change what the app sees: the gateway type, the PayPal keys, the
 * salon's gift-card URL, the discount rules and the stored payments. Each test reaches its screen
 * the way a user does, through the home tile and GiftcardMain, or builds the activity directly. It
 * then taps views, answers dialogs and feeds activity results back by hand. The checks are on
 * started intents, dialog and toast texts, and the backend's order and card lists. The @After
 * method puts the changed settings back so the next test starts from the Amex gateway.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.giftcard2.EmailGiftCardV2;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardFAQV2;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardV2;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardWallet;
import com.fenvarix.spaontheavenue.giftcard2.GiftcardV2Model;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGive1;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGive2;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGlobals;
import com.fenvarix.spaontheavenue.giftcards.GiftcardImageList;
import com.fenvarix.spaontheavenue.giftcards.GiftcardMain;
import com.fenvarix.spaontheavenue.giftcards.GiftcardPreview;
import com.fenvarix.spaontheavenue.giftcards.amexpayment;
import com.fenvarix.spaontheavenue.imagecrop.CropImage;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Gift cards from the home screen's tile: buying and paying, the preview and crop, adding a card by code, the wallet and FAQ. */
@RunWith(AppTestRunner.class)
public class Issue14GiftCardTest {

	/**
	 * Live backend data that the screens read, so changes made here reach the app; restore()
	 * undoes the changes this class makes.
	 */
	private final JsonObject data = Backend.data();
	private final JsonObject settings = data.getAsJsonObject("giftcard_settings");
	/**
	 * Number of stored gift cards when the instance is built. JUnit builds a new instance for each
	 * test, so this is the count before each test, and a card bought during the test lands at this
	 * index.
	 */
	private final int cards = data.getAsJsonArray("giftcards").size();
	/**
	 * Kept so a test can drive the form's lifecycle after form() returns, as the design-choice
	 * test does.
	 */
	private ActivityController<GiftcardGive1> form;

	@Before
	public void reset() {
		// tapGiftCards waits for this static to become non-null as the sign that the salon has
		// loaded, so a value left by an earlier test would end that wait at once.
		SpaHome.phonenumber = null;
		// Static on the form, so a design or photo chosen in one test would otherwise carry into
		// the next.
		GiftcardGive1.userselectedImageName = "";
	}

	@After
	public void restore() {
		// Tests that switch to CPay, PayPal or Stripe rely on this to return the gateway to Amex,
		// which the URL_AMEX checks in the other tests expect.
		settings.addProperty("gateway_type", "Amex");
		settings.remove("client_id");
		settings.remove("account_email");
		// An empty URL sends the gift-card tile to GiftcardMain rather than to the web view.
		data.getAsJsonObject("salon").addProperty("gift_card_url", "");
		// Removes cards appended by a purchase, trimming from the end down to the count taken
		// before the test.
		JsonArray all = data.getAsJsonArray("giftcards");
		while (all.size() > cards) all.remove(all.size() - 1);
	}

	@Test
	public void giftCardTileOpensBuyingAddingACodeAndTheWallet() {
		// List positions 0, 1 and 2 map to the purchase form, the add-a-code screen and the
		// wallet.
		GiftcardMain main = main();
		assertEquals(GiftcardGive1.class.getName(), choose(main, 0).getComponent().getClassName());
		assertEquals(GiftCardV2.class.getName(), choose(main, 1).getComponent().getClassName());
		assertEquals(GiftCardWallet.class.getName(), choose(main, 2).getComponent().getClassName());
		assertTrue(App.texts(main.findViewById(R.id.listView1)).contains("Buy and send a gift card"));
	}

	@Test
	public void aSalonGiftCardPageOpensInTheWebViewInstead() {
		// A non-empty gift_card_url makes the tile skip the menu and open that page in
		// WebviewLoad, passed as the url extra.
		data.getAsJsonObject("salon").addProperty("gift_card_url", "https://giftcards.salon.example/");
		Intent page = App.nextStarted(tapGiftCards());
		assertEquals(WebviewLoad.class.getName(), page.getComponent().getClassName());
		assertEquals("https://giftcards.salon.example/", page.getStringExtra("url"));
	}

	@Test
	public void theFormLoadsTheBackendsAmountsAndRefusesEachMissingFieldInOrder() {
		GiftcardGive1 f = form();
		Spinner amounts = f.findViewById(R.id.giftcardValue);
		// The backend supplies six amounts, the first being 25, and that is the amount charged
		// when no other is picked.
		assertEquals(6, amounts.getCount());
		assertEquals("25", amounts.getItemAtPosition(0));
		// With this configuration, pickup, mail and the promo field are all offered.
		for (int id : new int[]{R.id.deliver_pickup, R.id.deliver_mail, R.id.promolayout}) assertEquals(View.VISIBLE, f.findViewById(id).getVisibility());
		// Each row holds a field id, the value to type, and the dialog expected while that field
		// is the first empty one. The order must match the form's own check order, because only
		// the first missing field is reported.
		Object[][] steps = {{R.id.f_recipientName, "Ann", "Please enter the recipient first name"}, {R.id.l_recipientName, "Lee", "Please enter the recipient last name"},
				{R.id.recipientEmail, "ann@example.com", "Please enter the valid recipient email"}, {R.id.message, "Enjoy!", "Please enter the message"},
				{R.id.f_name, "Sam", "Please enter your first name"}, {R.id.l_name, "Roe", "Please enter your last name"},
				{R.id.email, "sam@example.com", "Please enter your valid email address"}};
		// Tap Next, close the complaint and fill that field; the next tap then reports the
		// following field.
		for (Object[] step : steps) {
			App.tap(f.findViewById(R.id.nextLayout));
			App.dialogWith((String) step[2]).dismiss();
			set(f, (Integer) step[0], (String) step[1]);
		}
		// Once every text field is filled, the missing send date is reported by a toast rather
		// than a dialog.
		App.tap(f.findViewById(R.id.nextLayout));
		assertEquals("Please enter the email send date", ShadowToast.getTextOfLatestToast());
		App.tap(f.findViewById(R.id.enter_senddate));
		// The picker's set button writes the date into the field as two digits, two digits and
		// four digits, separated by slashes.
		App.tap(latestDialog().findViewById(R.id.SetDateTime));
		assertTrue(((TextView) f.findViewById(R.id.enter_senddate)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
		// Email delivery at the default amount charges 25.00, which is appended to the Amex URL
		// path.
		assertEquals(Globals.URL_AMEX + "SOTA1420/25.00", next(f).getStringExtra("url"));

		// Mail delivery adds seven shipping fields, each reported by a toast in this order until
		// it is filled.
		App.tap(f.findViewById(R.id.deliver_mail));
		String[] shipping = {"first name", "last name", "phone number", "address", "city", "state", "zip"};
		int[] ids = {R.id.shipping_firstname, R.id.shipping_lastname, R.id.shipping_phone, R.id.shipping_address, R.id.shipping_city, R.id.shipping_state, R.id.shipping_zip};
		for (int i = 0; i < ids.length; i++) {
			App.tap(f.findViewById(R.id.nextLayout));
			assertEquals("Please enter the shipping " + shipping[i], ShadowToast.getTextOfLatestToast());
			set(f, ids[i], "1");
		}
		// Mail adds a 5.00 shipping charge, so 25.00 plus 5.00 gives the 30.00 sent to the
		// gateway, and the model keeps the charge.
		assertEquals(Globals.URL_AMEX + "SOTA1420/30.00", next(f).getStringExtra("url"));
		assertEquals("5.00", GiftcardV2Model.giftcard_shipping_charges);
	}

	@Test
	public void discountsGoToAnEqualOrGreaterTotalTheLastMatchWinning() {
		// Extends the live equal_to list. The finally block removes the rule even when an
		// assertion fails, so later tests see the original rules.
		JsonArray equal = settings.getAsJsonArray("equal_to");
		JsonObject rule = new JsonObject();
		rule.addProperty("amount", "200");
		rule.addProperty("percentage", "15");
		equal.add(rule);
		try {
			GiftcardGive1 f = filledForm();
			// Pairs of amount-spinner position and the total expected at the end of the gateway
			// URL.
			String[][] cases = {{"2", "75.00"}, {"3", "95.00"}, {"4", "135.00"}, {"5", "170.00"}};
			for (String[] c : cases) {
				((Spinner) f.findViewById(R.id.giftcardValue)).setSelection(Integer.parseInt(c[0]));
				assertTrue(next(f).getStringExtra("url").endsWith("/" + c[1]));
			}
			// Pickup at position 2 with the second quantity choice charges 135.00, and the model
			// records a 10.00 special discount.
			App.tap(f.findViewById(R.id.deliver_pickup));
			((Spinner) f.findViewById(R.id.giftcardValue)).setSelection(2);
			((Spinner) f.findViewById(R.id.pickup_quantity)).setSelection(1);
			assertTrue(next(f).getStringExtra("url").endsWith("/135.00"));
			assertEquals("10.00", GiftcardV2Model.giftcard_special_discount);
		} finally {
			equal.remove(rule);
		}
	}

	@Test
	public void aPromoCodeLowersWhatTheGatewayChargesAndTheGatewayDeclines() {
		// With CPay, Next opens the in-app card form GiftcardGive2 instead of the Amex page.
		settings.addProperty("gateway_type", "CPay");
		GiftcardGive1 f = filledForm();
		// Apply with an empty field asks for a code, an unknown code is refused, and WINTER10
		// gives 10% off.
		App.tap(f.findViewById(R.id.apply));
		App.dialogWith("Please enter Promo Code").dismiss();
		set(f, R.id.promo, "NOPE");
		App.tap(f.findViewById(R.id.apply));
		App.dialogWith("This promo code is not valid.").dismiss();
		set(f, R.id.promo, "WINTER10");
		App.tap(f.findViewById(R.id.apply));
		App.dialogWith("Promo code applied: 10% off.").dismiss();
		((Spinner) f.findViewById(R.id.giftcardValue)).setSelection(1);
		Intent card = next(f);
		assertEquals(GiftcardGive2.class.getName(), card.getComponent().getClassName());
		GiftcardGive2 pay = Robolectric.buildActivity(GiftcardGive2.class, card).setup().get();
		// 10% off the amount at position 1 gives $45.00, so that amount is 50.00.
		assertTrue(App.texts(pay.getWindow().getDecorView()).contains("Total Amount:  $45.00"));

		// Order count before checkout; a declined card must leave it unchanged.
		int orders = orders();
		App.tap(pay.findViewById(R.id.checkout));
		App.dialogWith("Please enter card number").dismiss();
		set(pay, R.id.cardNum, "4111111111111111");
		set(pay, R.id.cardExp_month, "12");
		set(pay, R.id.cardExp_year, "30");
		set(pay, R.id.cardCode, "123");
		App.tap(pay.findViewById(R.id.checkout));
		// The decline message is only checked as showing, not dismissed; the order count must then
		// be unchanged.
		App.dialogWith("Card payments are not available. Your card was not charged.");
		assertEquals(orders, orders());
	}

	@Test
	public void amexAndPayPalLeaveThePurchaseUnpaidAndSendNothing() {
		int orders = orders();
		GiftcardGive1 f = filledForm();
		set(f, R.id.promo, "WINTER10");
		App.tap(f.findViewById(R.id.apply));
		App.dialogWith("Promo code applied: 10% off.").dismiss();
		// WINTER10 takes 10% off the default 25.00, so 25.00 × 0.9 = 22.50 appears in the Amex
		// URL.
		Intent amex = next(f);
		assertEquals(Globals.URL_AMEX + "SOTA1420/22.50", amex.getStringExtra("url"));
		// A code refused after it takes the discount back.
		set(f, R.id.promo, "NOPE");
		App.tap(f.findViewById(R.id.apply));
		App.dialogWith("This promo code is not valid.").dismiss();
		assertEquals(Globals.URL_AMEX + "SOTA1420/25.00", next(f).getStringExtra("url"));
		// The payment page is built from the first URL, the one carrying 22.50, and must load
		// exactly that URL.
		amexpayment page = Robolectric.buildActivity(amexpayment.class, amex).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		assertEquals(amex.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		Matcher back = Pattern.compile("amex://\\w+").matcher(fetch(amex.getStringExtra("url")));
		assertTrue(back.find());
		// Starting that link in the WebView client is what closes the payment page.
		shadowOf(web).getWebViewClient().onPageStarted(web, back.group(), null);
		assertTrue(page.isFinishing());
		// The page's result is handed back to the form by hand; this return names no paid
		// transaction, and the form reports failure.
		shadowOf(f).receiveResult(amex, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		App.dialogWith("Transaction Failed.");

		// PayPal needs both a client id and an account email, and restore() removes both.
		settings.addProperty("gateway_type", "PayPal");
		settings.addProperty("client_id", "sandbox-client");
		settings.addProperty("account_email", "pay@example.com");
		f = filledForm();
		// Once PayPal is configured, the form starts a service as it opens.
		assertNotNull(shadowOf(f).getNextStartedService());
		Intent paypal = next(f);
		assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
		// A fresh form has no promo applied, so the PayPal payment carries the full 25.00.
		String payment = ((PayPalPayment) paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject().toString();
		assertTrue(payment, payment.contains("25.00"));
		// A cancelled PayPal result stores no order, and neither did the failed Amex attempt
		// above.
		shadowOf(f).receiveResult(paypal, Activity.RESULT_CANCELED, null);
		assertEquals(orders, orders());
	}

	@Test
	public void aPaymentMadePaidByTestCodeStoresTheCardThatTheRecipientAdds() {
		GiftcardGive1 f = filledForm();
		Intent amex = next(f);
		// A payment record marked paid, under the id that the return link will carry; the list is
		// created first if the backend has none yet.
		JsonObject paid = new JsonObject();
		paid.addProperty("transaction_id", "AMX-TEST-1");
		paid.addProperty("status", "paid");
		if (!data.has("giftcard_payments")) data.add("giftcard_payments", new JsonArray());
		data.getAsJsonArray("giftcard_payments").add(paid);
		amexpayment page = Robolectric.buildActivity(amexpayment.class, amex).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		// The success link carries that transaction id, and with the paid record present the
		// purchase completes.
		shadowOf(web).getWebViewClient().onPageStarted(web, "amex://success?transid=AMX-TEST-1", null);
		shadowOf(f).receiveResult(amex, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		App.dialogWith("Thank you! Your gift card has been purchased.");
		// The new card is appended after the existing ones, so it sits at the index counted before
		// the test.
		JsonObject card = data.getAsJsonArray("giftcards").get(cards).getAsJsonObject();
		assertEquals("25.00", card.get("voucher_value").getAsString());
		assertEquals("Ann Lee", card.get("recipient_name").getAsString());

		// The recipient's side: the stored voucher code is entered on the add-a-code screen.
		GiftCardV2 v2 = Robolectric.buildActivity(GiftCardV2.class).setup().get();
		addCode(v2, card.get("voucherCode").getAsString());
		// button1 is the alert's positive button, and confirming it starts the wallet.
		App.tap(App.dialogWith("Congratulations. The card has been added to your gift cards.").findViewById(android.R.id.button1));
		GiftCardWallet wallet = Robolectric.buildActivity(GiftCardWallet.class, App.nextStarted(v2)).setup().get();
		ListView rows = wallet.findViewById(R.id.lv_reviews);
		// The wallet fills its list asynchronously, so the test waits for the single row.
		App.runUntil(() -> rows.getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("[$25.00, From: Sam Roe, ' Enjoy! '.]", App.texts(row).toString());
	}

	@Test
	public void previewShowsTheChosenDesign() {
		GiftcardGive1 f = form();
		// The design list started by the image tap offers four designs, and picking position 1
		// closes it.
		App.tap(f.findViewById(R.id.giftcardImage));
		GiftcardImageList designs = Robolectric.buildActivity(GiftcardImageList.class, App.nextStarted(f)).setup().get();
		ListView list = designs.findViewById(R.id.listView1);
		assertEquals(4, list.getCount());
		list.performItemClick(null, 1, 1);
		assertTrue(designs.isFinishing());
		// The form picks up the choice when it returns to the front, so its lifecycle is cycled
		// the way a return from the list would cycle it.
		form.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, f.findViewById(R.id.select_pic).getVisibility());
		App.tap(f.findViewById(R.id.preview_giftcard));
		GiftcardPreview preview = Robolectric.buildActivity(GiftcardPreview.class, App.nextStarted(f)).setup().get();
		ImageView image = preview.findViewById(R.id.gc_image);
		// Picasso hands its results over after a delay, so the clock is moved on while waiting.
		App.runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return image.getDrawable() != null;
		});
		// The chosen design is recorded by file name in a static field.
		assertEquals("birthday.png", GiftcardGive1.selectedImageName);
	}

	@Test
	public void aGalleryPhotoIsCroppedToThreeByTwoAndPreviewed() throws Exception {
		GiftcardGive1 f = form();
		App.tap(f.findViewById(R.id.gallery));
		Intent pick = App.nextStarted(f);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 600×600 PNG written to the cache directory is returned as the picked photo.
		File photo = new File(f.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The pick result starts the cropper with that photo.
		Intent cropping = App.nextStarted(f);
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
		// Saving the crop returns RESULT_OK with the cropped image, which is then fed back to the
		// form.
		App.tap(crop.findViewById(R.id.btn_crop_save));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(f).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		assertEquals(View.VISIBLE, f.findViewById(R.id.custom_pic).getVisibility());
		// The crop keeps the full width of 600 in a 3:2 shape, so the height is 600 × 2 / 3 = 400.
		assertEquals(600, GiftcardPreview.bmp.getWidth());
		assertEquals(400, GiftcardPreview.bmp.getHeight());
		App.tap(f.findViewById(R.id.preview_giftcard));
		GiftcardPreview preview = Robolectric.buildActivity(GiftcardPreview.class, App.nextStarted(f)).setup().get();
		// The preview displays the very bitmap held in the static field.
		assertSame(GiftcardPreview.bmp, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.gc_image)).getDrawable()).getBitmap());

		App.tap(f.findViewById(R.id.selfie));
		// The selfie button asks for the camera permission first.
		String[] asked = shadowOf(f).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.CAMERA, asked[0]);
		shadowOf(f.getApplication()).grantPermissions(asked);
		// The grant is delivered by calling the callback directly. A new int array is all zeros,
		// which is PERMISSION_GRANTED for every permission asked.
		f.onRequestPermissionsResult(shadowOf(f).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
		Intent camera = App.nextStarted(f);
		// The camera writes to a content URI under the app's FileProvider authority.
		assertEquals("com.fenvarix.spaontheavenue.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
		// A camera result with no data still leads on to the cropper.
		shadowOf(f).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(CropImage.class.getName(), App.nextStarted(f).getComponent().getClassName());
	}

	@Test
	public void denyingThePolicyOrAnIncompleteConfigurationClosesTheForm() {
		// Built directly, so the policy dialog appears as soon as the form opens, and Deny closes
		// the form.
		GiftcardGive1 f = Robolectric.buildActivity(GiftcardGive1.class).setup().get();
		App.tap(App.dialogWith("Deny").findViewById(R.id.tv_cancel));
		assertTrue(f.isFinishing());
		// With gateway Stripe, agreeing to the policy leads to a gift-cards-disabled alert, and
		// its OK closes the form.
		settings.addProperty("gateway_type", "Stripe");
		f = Robolectric.buildActivity(GiftcardGive1.class).setup().get();
		App.tap(App.dialogWith("Agree").findViewById(R.id.tv_ok));
		App.tap(App.dialogWith("Gift cards disabled. Please try again later").findViewById(R.id.tv_ok));
		assertTrue(f.isFinishing());
	}


	@Test
	public void aValidCodeIsAddedOnceAndTheWalletListsItAnInvalidOneIsRefused() {
		// An unknown code and GC-11852 are both refused as invalid, while GC-48213 is accepted.
		GiftCardV2 v2 = Robolectric.buildActivity(GiftCardV2.class, choose(main(), 1)).setup().get();
		addCode(v2, "NOPE-1");
		App.dialogWith("Invalid voucher").dismiss();
		set(v2, R.id.code_number, "GC-11852");
		App.tap(v2.findViewById(R.id.post_the_code));
		App.dialogWith("Invalid voucher").dismiss();
		set(v2, R.id.code_number, "GC-48213");
		App.tap(v2.findViewById(R.id.post_the_code));
		App.tap(App.dialogWith("Congratulations. The card has been added to your gift cards.").findViewById(android.R.id.button1));
		// Adding a card hides the code input, which is why addCode reopens it when needed.
		assertEquals(View.GONE, v2.findViewById(R.id.code_number_lyt).getVisibility());
		GiftCardWallet wallet = Robolectric.buildActivity(GiftCardWallet.class, App.nextStarted(v2)).setup().get();
		ListView rows = wallet.findViewById(R.id.lv_reviews);
		App.runUntil(() -> rows.getCount() == 1);
		// The wallet row shows the value, the sender and the message in quotes.
		assertEquals("[$50, From: Linda Park, ' Happy birthday! Enjoy a day of pampering. '.]", App.texts(rows.getAdapter().getView(0, null, rows)).toString());

		// Entering the same code again is refused, and closing that alert finishes the screen.
		addCode(v2, "GC-48213");
		App.tap(App.dialogWith("This giftcard has already been added.").findViewById(android.R.id.button1));
		assertTrue(v2.isFinishing());
	}

	@Test
	public void aScannedCodeIsCheckedAndABackedOutScanSaysSo() {
		GiftCardV2 v2 = Robolectric.buildActivity(GiftCardV2.class).setup().get();
		App.tap(v2.findViewById(R.id.qrscan_lyt));
		// Scanning needs the camera permission, granted here the same way as in the photo test.
		String[] asked = shadowOf(v2).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.CAMERA, asked[0]);
		shadowOf(v2.getApplication()).grantPermissions(asked);
		v2.onRequestPermissionsResult(shadowOf(v2).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
		Intent scan = App.nextStarted(v2);
		assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner's code arrives with spaces around it and is still accepted.
		shadowOf(v2).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", " GC-90377 "));
		App.dialogWith("Congratulations. The card has been added to your gift cards.");
		// A cancelled scan gives a toast instead of a check.
		shadowOf(v2).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("Camera unavailable", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailPickupAndMailOpenThePurchaseFormWithThatDelivery() {
		GiftCardV2 v2 = Robolectric.buildActivity(GiftCardV2.class).setup().get();
		int[] buttons = {R.id.email_lyt, R.id.pickup_lyt, R.id.mail_lyt};
		int[] sections = {R.id.deliver_email_layout, R.id.deliver_pickup_layout, R.id.deliver_mail_layout};
		// type runs from 1 to 3 and must match the extra the screen sends. Each form shows the one
		// delivery section at index type - 1 and hides the other two.
		for (int type = 1; type <= 3; type++) {
			App.tap(v2.findViewById(buttons[type - 1]));
			Intent buy = App.nextStarted(v2);
			assertEquals(type, buy.getIntExtra("type_of_giftcard", 0));
			EmailGiftCardV2 form = Robolectric.buildActivity(EmailGiftCardV2.class, buy).setup().get();
			for (int i = 0; i < 3; i++) assertEquals(i == type - 1 ? View.VISIBLE : View.GONE, form.findViewById(sections[i]).getVisibility());
		}
	}

	@Test
	public void theWalletSaysWhenNoCardIsHeldOrValidAndTheFaqShowsTheSalonsText() {
		GiftCardV2 v2 = Robolectric.buildActivity(GiftCardV2.class).setup().get();
		App.tap(v2.findViewById(R.id.giftcard_wallet));
		GiftCardWallet wallet = Robolectric.buildActivity(GiftCardWallet.class, App.nextStarted(v2)).setup().get();
		// With no cards held, the wallet alerts, and OK closes it.
		App.tap(App.dialogWith("No giftcards available").findViewById(R.id.tv_ok));
		assertTrue(wallet.isFinishing());
		// A held code that is not valid still counts as none held.
		GiftcardGlobals.addGiftcard(v2, "GC-11852");
		Robolectric.buildActivity(GiftCardWallet.class).setup();
		App.dialogWith("No giftcards available");

		App.tap(v2.findViewById(R.id.giftcard_faq));
		GiftCardFAQV2 faq = Robolectric.buildActivity(GiftCardFAQV2.class, App.nextStarted(v2)).setup().get();
		TextView text = faq.findViewById(R.id.text);
		// The FAQ text arrives asynchronously, so the test waits for a known question.
		App.runUntil(() -> text.getText().toString().contains("How do I use my gift card?"));
	}

	@Test
	public void withoutTheSalonsTextTheFaqIsEmpty() {
		// The removed element is kept and put back in finally.
		JsonElement faq = settings.remove("faq");
		try {
			GiftCardFAQV2 page = Robolectric.buildActivity(GiftCardFAQV2.class).setup().get();
			// The FAQ load is treated as finished once no progress dialog is showing, and only
			// then is the empty text checked.
			App.runUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
			assertEquals("", ((TextView) page.findViewById(R.id.text)).getText().toString());
		} finally {
			settings.add("faq", faq);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The home screen once the salon is loaded, after a tap on its gift-card tile. */
	private SpaHome tapGiftCards() {
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		// Waits for the phone number and the stored policy message, which are the signs that the
		// salon and website settings have loaded.
		App.runUntil(() -> SpaHome.phonenumber != null && !Globals.loadPreferences(home, "policy_alert_message").isEmpty());
		while (shadowOf(home).getNextStartedActivity() != null) ;
		// ic9 is the gift-card tile.
		App.tap(home.findViewById(R.id.ic9));
		return home;
	}

	private GiftcardMain main() {
		return Robolectric.buildActivity(GiftcardMain.class, App.nextStarted(tapGiftCards())).setup().get();
	}

	private static Intent choose(GiftcardMain main, int position) {
		ListView list = main.findViewById(R.id.listView1);
		// Clicks the row at position, passing the position as the id too, and returns the intent
		// that click started.
		list.performItemClick(null, position, position);
		return App.nextStarted(main);
	}

	/** The purchase form reached from the home screen, its policy agreed to and its configuration loaded. */
	private GiftcardGive1 form() {
		// Reached through the home tile and the menu, with the controller kept in form for later
		// lifecycle calls.
		form = Robolectric.buildActivity(GiftcardGive1.class, choose(main(), 0)).setup();
		GiftcardGive1 f = form.get();
		// The dialog shows the backend's policy_alert_message, and agreeing lets the form load its
		// configuration.
		Dialog policy = App.dialogWith(data.getAsJsonObject("website_settings").get("policy_alert_message").getAsString());
		App.tap(policy.findViewById(R.id.tv_ok));
		// The amount spinner fills asynchronously, so a non-empty spinner marks the form as ready.
		App.runUntil(() -> ((Spinner) f.findViewById(R.id.giftcardValue)).getCount() > 0);
		return f;
	}

	/**
	 * Fills the seven required text fields and sets the send date. The default amount and delivery
	 * are left alone, so Next goes straight to payment.
	 */
	private GiftcardGive1 filledForm() {
		GiftcardGive1 f = form();
		int[] ids = {R.id.f_recipientName, R.id.l_recipientName, R.id.recipientEmail, R.id.message, R.id.f_name, R.id.l_name, R.id.email};
		String[] values = {"Ann", "Lee", "ann@example.com", "Enjoy!", "Sam", "Roe", "sam@example.com"};
		for (int i = 0; i < ids.length; i++) set(f, ids[i], values[i]);
		App.tap(f.findViewById(R.id.enter_senddate));
		App.tap(latestDialog().findViewById(R.id.SetDateTime));
		return f;
	}

	/** Taps Next and returns the payment screen it starts. */
	private static Intent next(GiftcardGive1 f) {
		App.tap(f.findViewById(R.id.nextLayout));
		return App.nextStarted(f);
	}

	private static void addCode(GiftCardV2 v2, String code) {
		// The code input is hidden after a card is added, so it is reopened first.
		if (v2.findViewById(R.id.code_number_lyt).getVisibility() != View.VISIBLE) App.tap(v2.findViewById(R.id.code_lyt));
		set(v2, R.id.code_number, code);
		App.tap(v2.findViewById(R.id.post_the_code));
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private int orders() {
		// Zero when the backend has no order list yet, so before-and-after counts still compare.
		return data.has("giftcard_orders") ? data.getAsJsonArray("giftcard_orders").size() : 0;
	}

	private static String fetch(String url) {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// response.
			return in.useDelimiter("\\A").next();
		} catch (Exception e) {
			// Wraps any failure in an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
