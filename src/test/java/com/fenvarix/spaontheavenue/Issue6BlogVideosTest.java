/*
 * Tests the blog module, its post screens and the how-to videos list and player. It borrows the
 * open, row and tapText helpers of Issue6SpecialsTest. The blog is opened with the extras the
 * module chooser would pass. Module 701 has three posts, one of each kind (image, video and text);
 * module 999 has none. Each tap's started intent is handed to open() to build the next screen, and
 * the checks follow that path from list to post to player.
 */
package com.fenvarix.spaontheavenue;

import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.open;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.row;
import static com.fenvarix.spaontheavenue.Issue6SpecialsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.modules.Blog;
import com.fenvarix.spaontheavenue.modules.BlogDesc;
import com.fenvarix.spaontheavenue.modules.BlogImage;
import com.fenvarix.spaontheavenue.modules.VideoViewActivity;
import com.fenvarix.spaontheavenue.modules.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The blog (opened as the module chooser would), its posts, and the how-to videos with their player. */
@RunWith(AppTestRunner.class)
public class Issue6BlogVideosTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void blogListsThePostsAndAPostWithAnImageOpensBlogImage() {
		Blog blog = blog(701);
		ListView lv = blog.findViewById(R.id.listView1);
		// Module 701's three posts arrive after start-up.
		App.runUntil(() -> lv.getAdapter().getCount() == 3);
		// The expected heading is "Salon Beauty Blog", not the "Beauty Blog" title extra as
		// passed.
		assertTrue(App.texts(blog.getWindow().getDecorView()).contains("Salon Beauty Blog"));

		// The first post has an image: it opens BlogImage with the watch-video button hidden, and
		// tapping the image opens it full screen.
		App.tap(row(lv, 0));
		BlogImage post = open(App.nextStarted(blog), BlogImage.class);
		assertTrue(App.texts(post.getWindow().getDecorView()).containsAll(Arrays.asList("Five Ways to Make Your Colour Last", "2026-12-02")));
		assertEquals(View.GONE, post.findViewById(R.id.watchvideo).getVisibility());
		App.tap(post.findViewById(R.id.imageView01));
		Intent full = shadowOf(post).getNextStartedActivity();
		assertEquals(TouchImageViewActivity.class.getName(), full.getComponent().getClassName());
		// Post images are expected under Globals.IMAGE_UPLOAD.
		assertEquals(Globals.IMAGE_UPLOAD + "blog/colour_last.png", full.getStringExtra("image"));
	}

	@Test
	public void aVideoPostOffersTheVideoAndATextPostOpensBlogDesc() {
		Blog blog = blog(701);
		ListView lv = blog.findViewById(R.id.listView1);
		App.runUntil(() -> lv.getAdapter().getCount() == 3);

		// The second post is a video post: BlogImage hides the image and its watch button opens
		// the player with the video URL.
		App.tap(row(lv, 1));
		BlogImage post = open(App.nextStarted(blog), BlogImage.class);
		assertEquals(View.GONE, post.findViewById(R.id.imageView01).getVisibility());
		App.tap(post.findViewById(R.id.watchvideo));
		assertEquals(Globals.IMAGE_UPLOAD + "videos/signature_facial.mp4", open(App.nextStarted(post), VideoViewActivity.class).getIntent().getStringExtra("url"));

		// The third, text-only post opens BlogDesc instead.
		App.tap(row(lv, 2));
		BlogDesc text = open(App.nextStarted(blog), BlogDesc.class);
		// Only the start of the body is checked.
		assertTrue(App.texts(text.findViewById(R.id.content)).get(0).startsWith("A light massage within 48 hours"));
	}

	@Test
	public void aBlogWithoutPostsShowsTheMessageAndOkClosesIt() {
		Blog blog = blog(999);
		// tapText presses the dialog's OK button, found by its text; the blog must then finish.
		tapText(App.dialogWith("There are no Blog currently. Please check back later.").getWindow().getDecorView(), "OK");
		assertTrue(blog.isFinishing());
	}

	@Test
	public void videosListTheHowToVideosAndATapPlaysIt() {
		Videos videos = open(new Intent(ctx, Videos.class), Videos.class);
		ListView lv = videos.findViewById(R.id.video_list);
		App.runUntil(() -> lv.getAdapter().getCount() == 3);
		assertTrue(App.texts(row(lv, 1)).contains("Three-step Winter Skincare"));

		App.tap(row(lv, 1));
		VideoViewActivity player = open(App.nextStarted(videos), VideoViewActivity.class);
		VideoView video = player.findViewById(R.id.video_view);
		// The tapped row's video must be handed to the VideoView as its URI.
		assertEquals(Globals.IMAGE_UPLOAD + "videos/skincare.mp4", shadowOf(video).getVideoURIString());
		assertTrue(App.texts(player.getWindow().getDecorView()).contains("Three-step Winter Skincare"));
		// Playback starts at once, without waiting for preparation.
		assertTrue(video.isPlaying());
		// Preparation is signalled by hand, with a null player; the wait dialog must close on it.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aVideoThatFailsToLoadClosesTheWaitDialog() {
		VideoViewActivity player = open(new Intent(ctx, VideoViewActivity.class).putExtra("title", "Signature Facial")
				.putExtra("url", Globals.IMAGE_UPLOAD + "videos/missing.mp4"), VideoViewActivity.class);
		VideoView video = player.findViewById(R.id.video_view);
		// The message is printed if the player sets no error listener.
		assertNotNull("an error listener is set", shadowOf(video).getOnErrorListener());
		// A load error must also close the wait dialog, so the user is not left waiting.
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Blog as SpaHome's chooser opens it for a module. */
	private Blog blog(int moduleId) {
		// salon_id is passed as well, as the chooser passes it.
		return open(new Intent(ctx, Blog.class).putExtra("title", "Beauty Blog").putExtra("module_id", moduleId)
				.putExtra("salon_id", Globals.SALON_ID), Blog.class);
	}
}
