/*
 * Checks the header and footer bars that the specials screens, the booking screen and the FAQ
 * share. Specials are opened with the module extras a push would send, and the test waits until at
 * least three rows have loaded. Rows are then opened by tapping a row view from the adapter. Mail
 * and share taps start chooser intents, so the intent inside is read from EXTRA_INTENT.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardFAQV2;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.spaontheavenue.modules.SpecialsImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The title bars and the call/mail/directions footer that many screens share. */
@RunWith(AppTestRunner.class)
public class Issue4BarsTest {

	@Test
	public void specialsFooterMailsAndDirectsAndTheHeaderSharesTextAndGoesBack() {
		Specials list = specials();
		assertEquals("Monthly Specials", ((TextView) list.findViewById(R.id.title)).getText().toString());
		App.tap(list.findViewById(R.id.footer_mail));
		Intent mail = App.nextStarted(list).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[]{SpaHome.emailString}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		App.tap(list.findViewById(R.id.footer_directions));
		// Directions open a maps query built from the home screen's static latitude and longitude.
		assertEquals("https://maps.google.com/maps?q=" + SpaHome.lat + "," + SpaHome.lon, App.nextStarted(list).getDataString());

		// Row 2 shares as plain text that contains "Refer a Friend".
		SpecialsImage special = open(list, 2);
		App.tap(special.findViewById(R.id.shareimage));
		Intent share = App.nextStarted(special).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Refer a Friend"));
		// The header's back arrow finishes the screen.
		App.tap(special.findViewById(R.id.abt_back));
		assertTrue(special.isFinishing());
	}

	@Test
	public void aSpecialWithAnImageIsSharedAsAFileThroughTheFileProvider() {
		// Row 0 shares its image as a PNG stream through the FileProvider.
		SpecialsImage special = open(specials(), 0);
		App.tap(special.findViewById(R.id.shareimage));
		Intent share = App.nextStarted(special).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.fenvarix.spaontheavenue.fileprovider", image.getAuthority());
		// The image is written into the cache directory under images/image.png/image.png and must
		// be non-empty.
		assertTrue(new File(special.getCacheDir(), "images/image.png/image.png").length() > 0);
	}

	@Test
	public void aSpecialWhoseImageFailsToDownloadClosesTheWaitDialog() {
		// An image path that the backend does not serve.
		Intent intent = new Intent().putExtra("title", "Refer a Friend").putExtra("image", "specials/missing");
		SpecialsImage special = Robolectric.buildActivity(SpecialsImage.class, intent).setup().get();
		App.tap(special.findViewById(R.id.shareimage));
		// Passes once the latest dialog is a progress dialog that is no longer showing, meaning
		// the failed download still dismissed it.
		App.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bookingHeaderOpensContactAndGroupSwitchAsksToLogInAndTransparentHeaderGoesBack() {
		BookOnline book = Robolectric.buildActivity(BookOnline.class).setup().get();
		// The info button opens ContactUs, and the group switch asks a logged-out user to log in.
		App.tap(book.findViewById(R.id.abt_info));
		assertEquals(ContactUs.class.getName(), App.nextStarted(book).getComponent().getClassName());
		App.tap(book.findViewById(R.id.action_switch));
		App.dialogWith("Please login to book for your group.");

		GiftCardFAQV2 faq = Robolectric.buildActivity(GiftCardFAQV2.class).setup().get();
		// The FAQ's transparent header has its own back arrow, which finishes the screen.
		App.tap(faq.findViewById(R.id.back_arrow));
		assertTrue(faq.isFinishing());
	}

	/** The specials list as the push of type "2" opens it. */
	private static Specials specials() {
		// Module 601 with the salon id, and a title that the list shows in its header.
		Intent intent = new Intent().putExtra("module_id", 601).putExtra("salon_id", Globals.SALON_ID).putExtra("title", "Monthly Specials");
		Specials list = Robolectric.buildActivity(Specials.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.listView1);
		// Waits for at least three rows, because the tests open rows 0 and 2.
		App.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
		return list;
	}

	private static SpecialsImage open(Specials list, int row) {
		ListView rows = list.findViewById(R.id.listView1);
		// A fresh row view from the adapter is tapped, so this relies on the adapter attaching the
		// click handler to the row view itself.
		App.tap(rows.getAdapter().getView(row, null, rows));
		return Robolectric.buildActivity(SpecialsImage.class, App.nextStarted(list)).setup().get();
	}
}
