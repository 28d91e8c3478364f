/*
 * Robolectric tests drive the referral screens against the Backend JSON: the first hub, sharing a
 * referral link, adding vouchers typed or scanned from a QR image, rewards and their details,
 * referred friends, and the second hub. Results are checked through started intents, dialogs,
 * toasts and the records appended to "referrers", "referrals" and "invite_emails". The fields hold
 * deep copies of the seeded referrers and referrals. They serve both as the counts the tests
 * expect and as what @After puts back, together with the salon's "referrals_type" and the camera
 * picture property. Which hub the home tile opens follows "referrals_type": the tests reach the
 * second hub by setting "Referrals2" in loggedInReferMain2(). Expected links are rebuilt with
 * b64(), which applies standard Base64 three times to the salon id, the referrer id and, for the
 * second hub, a one-letter share source.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.fromHome;
import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.refer.MyReferrals;
import com.fenvarix.spaontheavenue.refer.MyRewards;
import com.fenvarix.spaontheavenue.refer.ReferAdd;
import com.fenvarix.spaontheavenue.refer.ReferFriend;
import com.fenvarix.spaontheavenue.refer.ReferMain;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.refer.ReferMy;
import com.fenvarix.spaontheavenue.refer.ReferMyDetails;
import com.fenvarix.spaontheavenue.refer.ReferObj;
import com.fenvarix.spaontheavenue.refer.ReferedFriendList;
import com.fenvarix.spaontheavenue.refer.RewardInfo;
import com.fenvarix.spaontheavenue.refer.TermsActivity;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** The referrals tile: the hub, sharing a link, vouchers typed or scanned, rewards, referred friends, and refer-a-friend 2. */
@RunWith(AppTestRunner.class)
public class Issue13ReferralsTest {

	private final JsonObject data = Backend.data();
	private final JsonObject salon = data.getAsJsonObject("salon");
	/**
	 * deepCopy keeps this snapshot apart from the live array the tests append to, so
	 * referrals.size() below is the seeded count.
	 */
	private final JsonArray referrers = data.getAsJsonArray("referrers").deepCopy();
	private final JsonArray referrals = data.getAsJsonArray("referrals").deepCopy();

	@After
	public void restore() {
		// loggedInReferMain2() switches the salon to the second hub; this puts the first hub back
		// for later tests.
		salon.addProperty("referrals_type", "Referrals");
		data.add("referrers", referrers);
		data.add("referrals", referrals);
		// Only the scan test sets this property; clearing it keeps later tests from reading its
		// picture.
		System.clearProperty(ProcessCameraProvider.PICTURE);
	}

	@Test
	public void hubOpensEachPart() {
		ReferMain hub = (ReferMain) fromHome(R.id.ic7, "referrals_type");
		// With "reviewEmail" saved, the friend-list button goes straight to the list instead of
		// asking for an email, as askFriends() shows it does otherwise.
		Globals.savePreferences(hub, "reviewEmail", "emma.clarke@example.com");
		// The two arrays pair by index: button i must start screen i.
		int[] buttons = {R.id.refer_friend, R.id.refer_add, R.id.refer_rewards, R.id.refer_friendlist};
		Class<?>[] screens = {ReferFriend.class, ReferAdd.class, ReferMy.class, ReferedFriendList.class};
		for (int i = 0; i < buttons.length; i++) {
			App.tap(hub.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), App.nextStarted(hub).getComponent().getClassName());
		}
	}

	@Test
	public void aNewReferrerSharesOrCopiesTheLink() throws Exception {
		ReferFriend friend = Robolectric.buildActivity(ReferFriend.class).setup().get();
		// A one-letter name is refused like an empty one, and "d@x " fails the email check.
		String[][] tries = {{"D", "dana.lee@example.com", "Please enter your name"}, {"Dana Lee", "d@x ", "Please enter your email address"}};
		for (String[] t : tries) {
			type(friend.findViewById(R.id.et_nickname), t[0]);
			type(friend.findViewById(R.id.et_email_address), t[1]);
			App.tap(friend.findViewById(R.id.share));
			App.tap(App.dialogWith(t[2]).findViewById(R.id.tv_ok));
		}
		// The name field still holds "Dana Lee" from the last try; only the email is retyped.
		type(friend.findViewById(R.id.et_email_address), "dana.lee@example.com");
		App.tap(friend.findViewById(R.id.share));
		// Sharing stores the referrer before starting the send intent, so the record is already
		// there.
		Intent shared = App.nextStarted(friend);
		JsonObject referrer = last(data.getAsJsonArray("referrers"));
		assertEquals("dana.lee@example.com", referrer.get("email").getAsString());
		// The link is URL_REFERAL_LINK plus Base64 applied three times to SALON_ID, "-" and the
		// referrer's id, then URL-encoded, because Base64 output can contain '+', '/' and '='.
		String link = Globals.URL_REFERAL_LINK + URLEncoder.encode(b64(b64(b64(Globals.SALON_ID + "-" + referrer.get("id").getAsString()))), StandardCharsets.UTF_8);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("Dana Lee referred you to " + Globals.SALON_NAME, shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + link));

		App.tap(friend.findViewById(R.id.copyLink));
		App.dialogWith("The link has been copied to the clipboard.");
		ClipboardManager clipboard = (ClipboardManager) friend.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying after sharing reuses the same referrer, so exactly one record was added in the
		// whole test.
		assertEquals(1, data.getAsJsonArray("referrers").size() - referrers.size());

		// A friend follows the link and leaves a name and email: the referrer has a referral.
		HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
		page.setDoOutput(true);
		page.getOutputStream().write("name=Lee+Park&email=lee.park%40example.com".getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Thank you!"));
		// The stored referral carries the referrer's id and the email decoded from "%40".
		assertEquals(referrer.get("id").getAsString(), last(data.getAsJsonArray("referrals")).get("referrer_id").getAsString());
		assertEquals("lee.park@example.com", last(data.getAsJsonArray("referrals")).get("referred_email").getAsString());

		App.tap(friend.findViewById(R.id.currentProgram));
		assertEquals(Globals.URL_REFERRAL_INFO, App.nextStarted(friend).getStringExtra("url"));
	}

	@Test
	public void aValidVoucherIsKeptAndShownInRewardsAnInvalidOneRefused() {
		ReferAdd add = Robolectric.buildActivity(ReferAdd.class).setup().get();
		// Each row holds a code and the expected message. "REF1" fails the format check, and the
		// other two pass it but are refused by the backend.
		String[][] refused = {{"REF1", "Please enter a valid vocher code to continue"}, {"REF-00000", "This voucher code is invalid or has been redeemed"},
				{"REF-3M8XT", "This voucher code is invalid or has been redeemed"}};
		for (String[] t : refused) {
			App.tap(voucher(add, t[0]));
			App.tap(App.dialogWith(t[1]).findViewById(R.id.tv_ok));
		}
		App.tap(voucher(add, "REF-7Q2K9"));
		// android.R.id.button1 is the positive button of the success AlertDialog, and tapping it
		// finishes the screen.
		App.tap(App.dialogWith("The voucher has been successfully added. It is available in My Rewards section").findViewById(android.R.id.button1));
		assertTrue(add.isFinishing());
		// The same code on a new screen is refused as a duplicate, so an added voucher is
		// remembered across screens.
		App.tap(voucher(Robolectric.buildActivity(ReferAdd.class).setup().get(), "REF-7Q2K9"));
		App.dialogWith("This voucher has already been added");

		ReferMy rewards = Robolectric.buildActivity(ReferMy.class).setup().get();
		ListView list = rewards.findViewById(R.id.lv_reviews);
		// Rewards load asynchronously; the added voucher must give exactly one row.
		App.runUntil(() -> list.getAdapter().getCount() == 1);
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.value);
		assertEquals("$15 referral credit", row.getText().toString());
		// The "more info" button is a sibling of the value text in the row layout, so it is found
		// through the parent.
		App.tap(((android.view.View) row.getParent()).findViewById(R.id.moreInfo));
		ReferMyDetails details = Robolectric.buildActivity(ReferMyDetails.class, App.nextStarted(rewards)).setup().get();
		assertEquals("Code: REF-7Q2K9", text(details, R.id.voucher));
		assertTrue(text(details, R.id.desc).startsWith("Description: Thanks for referring Alicia M."));
	}

	@Test
	public void withoutVouchersThereAreNoRewards() {
		// A fresh test has no added vouchers, so the screen shows the empty dialog, and OK
		// finishes it.
		ReferMy rewards = Robolectric.buildActivity(ReferMy.class).setup().get();
		App.tap(App.dialogWith("No rewards available").findViewById(R.id.tv_ok));
		assertTrue(rewards.isFinishing());
	}

	/** After a process restart the reward a details screen was given is gone: the screen closes. */
	@Test
	public void rewardDetailsWithoutTheirRewardClose() throws Exception {
		// Each details screen keeps its reward in a static ReferObj field. Setting every such
		// field to null matches a process restart.
		for (Class<? extends Activity> screen : List.of(ReferMyDetails.class, RewardInfo.class)) {
			for (Field f : screen.getDeclaredFields()) {
				if (f.getType() != ReferObj.class) continue;
				f.setAccessible(true);
				// The null target works because the fields are static; on an instance field, set
				// would throw.
				f.set(null, null);
			}
			// Built with no intent and no reward, the screen must finish itself at once.
			assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
		}
	}

	@Test
	public void aScannedCodeFillsTheVoucherField() throws Exception {
		ReferAdd add = Robolectric.buildActivity(ReferAdd.class).setup().get();
		// The camera permission is granted before the scan button is tapped.
		shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		App.tap(add.findViewById(R.id.scan));
		Intent scan = App.nextStarted(add);
		File picture = File.createTempFile("voucher", ".png");
		picture.deleteOnExit();
		// The voucher code is encoded as a 240×240 QR matrix, then drawn pixel by pixel: black (0)
		// for set modules, white (0xffffff) for the rest.
		BitMatrix code = new QRCodeWriter().encode("REF-7Q2K9", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
		ImageIO.write(image, "png", picture);
		// The picture's path is published under ProcessCameraProvider.PICTURE; restore() clears
		// it.
		System.setProperty(ProcessCameraProvider.PICTURE, picture.getPath());

		ActivityController<ScannerActivity> camera = Robolectric.buildActivity(ScannerActivity.class, scan).setup();
		// The scanner finishes itself once it reads a code, so the test waits for that.
		App.runUntil(camera.get()::isFinishing);
		// The scanner's result code and intent go back to the voucher screen as the result of the
		// scan intent, which fills the field.
		shadowOf(add).receiveResult(scan, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
		// Runs the rest of the scanner's lifecycle so the camera is released before the test ends.
		camera.pause().stop().destroy();
		assertEquals("REF-7Q2K9", text(add, R.id.editText1));
	}

	@Test
	public void referredFriendsAskForTheEmailThenListEach() {
		ReferMain hub = Robolectric.buildActivity(ReferMain.class).setup().get();
		// An email without a domain is refused with a toast, and no list opens.
		askFriends(hub, "emma.clarke@");
		assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
		askFriends(hub, "emma.clarke@example.com");
		ReferedFriendList list = Robolectric.buildActivity(ReferedFriendList.class, App.nextStarted(hub)).setup().get();
		ListView rows = list.findViewById(R.id.referedlist);
		// Every seeded referral gives one row.
		assertEquals(referrals.size(), rows.getAdapter().getCount());
		// Each row joins name, email, redeemed flag, date added and source with line breaks.
		assertEquals("Name : Alicia M.\nEmail : alicia.m@example.com\nRedeemed status: Yes\nAdded on : 2026-10-02\nRedeemed Source : email",
				text(rows.getAdapter().getView(0, null, rows), R.id.refered_itemname));

		// An email with no referrals gets the dialog instead of the list.
		Globals.savePreferences(hub, "reviewEmail", "nobody@example.com");
		App.tap(hub.findViewById(R.id.refer_friendlist));
		App.dialogWith("You have not referred any friends yet.");
	}

	@Test
	public void aFriendListThatCannotBeReadAsksToTryAgain() {
		// A referral holding only a referrer id cannot be shown, so the whole list fails with "try
		// again" and nothing is started.
		JsonObject bare = new JsonObject();
		bare.addProperty("referrer_id", "1");
		data.getAsJsonArray("referrals").add(bare);
		ReferMain hub = Robolectric.buildActivity(ReferMain.class).setup().get();
		Globals.savePreferences(hub, "reviewEmail", "emma.clarke@example.com");
		App.tap(hub.findViewById(R.id.refer_friendlist));
		App.dialogWith("Please try again later");
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void referAFriend2ShowsTheCountsAndSendsAnInvite() {
		ReferMain2 refer = loggedInReferMain2();
		assertEquals("Give $15, Get $15", text(refer, R.id.reftitle));
		assertEquals("$30", text(refer, R.id.totalAmount));

		App.tap(refer.findViewById(R.id.ref1));
		Dialog invite = ShadowDialog.getLatestDialog();
		// A single-space name is blank, and "nina@example" fails the email format.
		String[][] tries = {{" ", "nina@example.com", "Please enter name"}, {"Nina", "nina@example", "Please enter valid email address"}};
		for (String[] t : tries) {
			type(invite.findViewById(R.id.etName), t[0]);
			type(invite.findViewById(R.id.etEmail), t[1]);
			App.tap(invite.findViewById(R.id.tvPositive));
			App.tap(App.dialogWith(t[2]).findViewById(R.id.tv_ok));
		}
		// The name stays "Nina" from the last try; only the email changes.
		type(invite.findViewById(R.id.etEmail), "olivia.b@example.com");
		App.tap(invite.findViewById(R.id.tvPositive));
		App.dialogWith("Your invitation has been sent to olivia.b@example.com.");
		JsonObject sent = last(data.getAsJsonArray("referrals"));
		assertEquals("olivia.b@example.com", sent.get("referred_email").getAsString());
		// Referrer "1" is the logged-in client's referrer record, and an invite by email is stored
		// with source "mail".
		assertEquals("1", sent.get("referrer_id").getAsString());
		assertEquals("mail", sent.get("source").getAsString());
		// The mailed link uses the short source "m", as link() builds it.
		assertEquals(link("m"), last(data.getAsJsonArray("invite_emails")).get("referral_url").getAsString());
	}

	@Test
	public void referAFriend2SharesTheLinkAndOpensRewardsReferralsAndTerms() {
		ReferMain2 refer = loggedInReferMain2();
		App.tap(refer.findViewById(R.id.ref2));
		Intent sms = App.nextStarted(refer);
		// Text sharing uses an "sms:" URI with the message in the "sms_body" extra, whose link
		// uses source "s".
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(link("s")));
		App.tap(refer.findViewById(R.id.ref3));
		// Each channel has its own source letter in the link: "f" here and "o" for the share
		// intent below.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link("f"), App.nextStarted(refer).getDataString());
		App.tap(refer.findViewById(R.id.ref4));
		assertTrue(App.nextStarted(refer).getDataString().startsWith("https://twitter.com/intent/tweet"));
		App.tap(refer.findViewById(R.id.ref5));
		Intent share = App.nextStarted(refer);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link("o") + "\nYou are referred to " + Globals.SALON_NAME + " by Emma Clarke."));

		App.tap(refer.findViewById(R.id.referralrewards));
		MyRewards rewards = Robolectric.buildActivity(MyRewards.class, App.nextStarted(refer)).setup().get();
		ListView list = rewards.findViewById(R.id.listView1);
		App.runUntil(() -> list.getAdapter() != null);
		// The logged-in client has two rewards; tapping the first opens its details.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		RewardInfo info = Robolectric.buildActivity(RewardInfo.class, App.nextStarted(rewards)).setup().get();
		assertEquals("Code: REF-7Q2K9", text(info, R.id.voucher));
		assertEquals("Reward Expire Date: 2027-10-20", text(info, R.id.expdate));

		App.tap(refer.findViewById(R.id.referralsusent));
		Intent sent = App.nextStarted(refer);
		// The sent-referrals screen gets the client's name as an extra.
		assertEquals("Emma Clarke", sent.getStringExtra("name"));
		MyReferrals friends = Robolectric.buildActivity(MyReferrals.class, sent).setup().get();
		ListView rows = friends.findViewById(R.id.listView1);
		App.runUntil(() -> rows.getAdapter() != null);
		// Each row shows the friend's name with the email in brackets.
		assertEquals("Alicia M. (alicia.m@example.com)", text(rows.getAdapter().getView(0, null, rows), android.R.id.text1));

		App.tap(refer.findViewById(R.id.moreinfo));
		assertEquals(WebviewLoad.class.getName(), App.nextStarted(refer).getComponent().getClassName());
		App.tap(refer.findViewById(R.id.terms));
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, App.nextStarted(refer)).setup().get();
		// The terms screen shows terms_conditions from referral_settings unchanged.
		assertEquals(data.getAsJsonObject("referral_settings").get("terms_conditions").getAsString(), text(terms, R.id.tv_terms));
	}

	/** A logged-in client with the salon's refer-a-friend 2, from the home tile, once its counts have loaded. */
	private ReferMain2 loggedInReferMain2() {
		// Saving "slc_id" and "client_id" logs a client in before the home tile is opened.
		salon.addProperty("referrals_type", "Referrals2");
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", "SLC5001");
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "client_id", "5001");
		ReferMain2 refer = (ReferMain2) fromHome(R.id.ic7, "referrals_type");
		// Counts load asynchronously; the total must reach the number of seeded referrals.
		App.runUntil(() -> text(refer, R.id.totalReferrals).equals(String.valueOf(referrals.size())));
		return refer;
	}

	private static void askFriends(ReferMain hub, String email) {
		App.tap(hub.findViewById(R.id.refer_friendlist));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(App.texts(ask.getWindow().getDecorView()).contains("Please enter your email address to get your referrals"));
		// The dialog's custom view is the email field, so typing goes straight into it.
		type(shadowOf(ask).getView(), email);
		App.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Emma's (referrer 1) link for a share source. */
	private static String link(String source) {
		// No URL-encoding here, unlike the first hub's link: for source "m" the encoded string is
		// SALON_ID + "-1-m".
		return "https://referrals.example/getData/referral2_voucherCode/" + b64(b64(b64(Globals.SALON_ID + "-1-" + source)));
	}

	private static android.view.View voucher(ReferAdd add, String code) {
		type(add.findViewById(R.id.editText1), code);
		// Returns the add button so the caller decides when to tap it.
		return add.findViewById(R.id.button1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static JsonObject last(JsonArray a) {
		return a.get(a.size() - 1).getAsJsonObject();
	}

	private static String b64(String s) {
		// Standard Base64 with padding, over the string's UTF-8 bytes.
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
