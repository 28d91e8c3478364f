/*
 * Robolectric tests drive the reviews list and the review form against the in-process Backend
 * JSON. Each test checks the dialog or activity that follows a submission, and the entry appended
 * to the "reviews" array. The form is filled through write(), which types all four fields and taps
 * submit. The rating on the form decides what follows: the default rating with a review URL set
 * opens that URL in a webview, a rating of 3 only thanks the writer, and a rating of 4 with an
 * empty URL shows the note_yelp_review prompt. One test blanks the salon's review URL, so @After
 * puts the original back.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.fromHome;
import static com.fenvarix.spaontheavenue.Issue12LoyaltyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.reviews.ReviewDetail;
import com.fenvarix.spaontheavenue.reviews.ReviewsList;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The reviews tile: the salon's reviews, and writing one, with the prompt the rating picks. */
@RunWith(AppTestRunner.class)
public class Issue12ReviewsTest {

	/**
	 * Live object from Backend.data(), so changing a property here changes what the app reads.
	 */
	private final JsonObject salon = Backend.data().getAsJsonObject("salon");
	/**
	 * Read once when the test instance is built, before any test changes it, so restore() has the
	 * original.
	 */
	private final String google = salon.get("google_review_url").getAsString();

	@After
	public void restore() {
		// The second test sets this to an empty string, and later tests expect the real URL.
		salon.addProperty("google_review_url", google);
	}

	@Test
	public void aReviewIsStoredAndListedAndATopRatingAsksForGoogle() {
		// fromHome, shared from the loyalty test, is given the home tile id and a salon key; it
		// returns the opened screen, cast here to the reviews list.
		ReviewsList list = (ReviewsList) fromHome(R.id.ic11, "rating_type");
		// The first stored review must show as a row in the "title  rating/5" form that title()
		// builds.
		assertTrue(rows(list).contains(title(Backend.data().getAsJsonArray("reviews").get(0).getAsJsonObject())));
		// The list's right header button starts the form; building the form from App.nextStarted
		// gives it that intent's extras.
		App.tap(list.findViewById(R.id.rightText));
		ReviewDetail form = Robolectric.buildActivity(ReviewDetail.class, App.nextStarted(list)).setup().get();
		// No rating is tapped, yet the stored rating below is "5", so the form starts at 5.
		write(form, "Dana Lee", "dana.lee@example.com", "Lovely pedicure", "Quiet room and friendly staff.");
		// Confirming the review-site note is what starts the webview checked next.
		App.tap(App.dialogWith(form.getString(R.string.note_google_review)).findViewById(R.id.tv_ok));
		Intent page = App.nextStarted(form);
		assertEquals(WebviewLoad.class.getName(), page.getComponent().getClassName());
		assertEquals(google, page.getStringExtra("url"));

		// New reviews land at the end of the array, so last() picks this one.
		JsonObject stored = last(Backend.data().getAsJsonArray("reviews"));
		assertEquals("Quiet room and friendly staff.", stored.get("description").getAsString());
		assertEquals("5", stored.get("rating").getAsString());
		// The form saves the stored review's id in preferences under "reviewId".
		assertEquals(stored.get("review_id").getAsString(), Globals.loadPreferences(form, "reviewId"));
		// A newly built list loads again from the backend, so the new review shows without reusing
		// the first screen.
		assertTrue(rows(Robolectric.buildActivity(ReviewsList.class).setup().get()).contains("Lovely pedicure  5/5"));
	}

	@Test
	public void aLowerRatingThanksAndWithoutGoogleTheTopRatingAsksForYelp() {
		// An empty review URL switches which prompt the form shows; restore() undoes it.
		salon.addProperty("google_review_url", "");
		// The returned screen is unused; the form below is built without an intent.
		fromHome(R.id.ic11, "rating_type");
		ReviewDetail form = Robolectric.buildActivity(ReviewDetail.class).setup().get();
		// A rating of 3 gets the plain thank-you dialog and no review-site prompt.
		App.tap(form.findViewById(R.id.rate3));
		write(form, "Sam Ortiz", "sam.ortiz@example.com", "Good cut", "A bit of a wait.");
		App.dialogWith("Your review has been sent to the salon. Thank you for taking the time to review us.");
		assertEquals("3", last(Backend.data().getAsJsonArray("reviews")).get("rating").getAsString());

		// The same name and email are sent again with rating 4; the last entry then carries the
		// new rating and text.
		ReviewDetail again = Robolectric.buildActivity(ReviewDetail.class).setup().get();
		App.tap(again.findViewById(R.id.rate4));
		write(again, "Sam Ortiz", "sam.ortiz@example.com", "Good cut", "Worth the wait after all.");
		// Cancelling the prompt must finish the form rather than start a page.
		App.tap(App.dialogWith(again.getString(R.string.note_yelp_review)).findViewById(R.id.tv_cancel));
		assertTrue(again.isFinishing());
		JsonObject updated = last(Backend.data().getAsJsonArray("reviews"));
		assertEquals("4", updated.get("rating").getAsString());
		assertEquals("Worth the wait after all.", updated.get("description").getAsString());
	}

	@Test
	public void theFormChecksEachFieldInOrder() {
		ReviewDetail form = Robolectric.buildActivity(ReviewDetail.class).setup().get();
		// Each row holds name, email, title and description, then the expected message. Exactly
		// one field is bad per row, so the order shows the check order: name, email present,
		// title, description, and email format last. A single space counts as empty.
		String[][] tries = {{" ", "a@b.co", "t", "d", "Please enter your name"}, {"Dana", "", "t", "d", "Please enter the email address"},
				{"Dana", "a@b.co", " ", "d", "Please enter the review title"}, {"Dana", "a@b.co", "t", "", "Please enter the review description"},
				{"Dana", "dana at example", "t", "d", "Please enter valid email address"}};
		for (String[] t : tries) {
			write(form, t[0], t[1], t[2], t[3]);
			// Each error dialog is dismissed so the next try's dialog is the one found.
			App.tap(App.dialogWith(t[4]).findViewById(R.id.tv_ok));
		}
		// No failed try may start an activity.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	private static void write(ReviewDetail form, String name, String email, String title, String text) {
		type(form.findViewById(R.id.et_nickname), name);
		type(form.findViewById(R.id.et_email_address), email);
		type(form.findViewById(R.id.et_review_title), title);
		type(form.findViewById(R.id.et_review_desc), text);
		App.tap(form.findViewById(R.id.txtSub));
	}

	private static String title(JsonObject review) {
		// Two spaces separate title and rating: "Lovely pedicure" with "5" gives "Lovely pedicure
		// 5/5".
		return review.get("title").getAsString() + "  " + review.get("rating").getAsString() + "/5";
	}

	private static JsonObject last(JsonArray reviews) {
		// Throws on an empty array, since the index would be -1.
		return reviews.get(reviews.size() - 1).getAsJsonObject();
	}

	/** The texts of the list's rows, once the reviews have loaded. */
	private static List<String> rows(Activity screen) {
		ListView lv = screen.findViewById(R.id.listView1);
		// The adapter is set only once the reviews have loaded, so reading rows earlier would hit
		// null.
		App.runUntil(() -> lv.getAdapter() != null);
		List<String> out = new ArrayList<>();
		// A null convertView makes the adapter inflate a new row for each position; App.texts
		// gathers that row's texts.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.addAll(App.texts(lv.getAdapter().getView(i, null, lv)));
		return out;
	}
}
