/*
 * Runs the app from SplashActivity against the backend that AppTestRunner starts, follows the
 * intent Splash fires into SpaHome, waits for the home data, prints each screen's visible texts
 * and draws the home window into a PNG.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvarix.spaontheavenue.constants.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its own start, SplashActivity, against the backend stand-in, prints each screen
 * reached with its texts, and saves the home screen as target/home.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		// nextStarted keeps the main looper running for up to 20 seconds, so Splash's own work can
		// finish; building SpaHome from this intent keeps whatever Splash put in it.
		Intent next = App.nextStarted(splash);
		SpaHome home = Robolectric.buildActivity(SpaHome.class, next).setup().get();
		// Home data arrives from background calls, so drawing earlier would capture a screen
		// without phone number or hours; seven means one entry per weekday.
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.salonHours.size() == 7);
		show(home);
		View v = home.getWindow().getDecorView();
		// The decor view has a size because setup() laid it out, and NATIVE graphics mode makes
		// draw() produce real pixels.
		Bitmap picture = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/home.png");
	}

	private static void show(Activity a) {
		System.out.println("Screen " + a.getClass().getSimpleName() + ": " + App.texts(a.getWindow().getDecorView()));
	}
}
