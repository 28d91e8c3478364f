package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.network.HttpClientSingleton;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

/** The app's start: SplashActivity's update check, then SpaHome loading the salon from the backend. */
@RunWith(AppTestRunner.class)
public class StartTest {

	private final JsonObject config = Backend.data().getAsJsonObject("app_config");
	private final JsonObject salon = Backend.data().getAsJsonObject("salon");

	@Before
	public void reset() {
		SpaHome.phonenumber = null;
		Globals.salonHours.clear();
	}

	@After
	public void restore() {
		config.addProperty("min_build_number", 10);
		config.addProperty("status", true);
	}

	@Test
	public void splashOpensHomeFilledFromTheBackend() {
		Robolectric.buildActivity(SpaHome.class, App.nextStarted(start())).setup();
		App.runUntil(() -> SpaHome.phonenumber != null && Globals.salonHours.size() == 7);

		assertEquals(salon.get("config_phone").getAsString(), SpaHome.phonenumber);
		assertEquals("Monday", Globals.salonHours.get(0).getMday());
		assertEquals(2, Globals.specials.size());
		assertEquals(2, Globals.staff2.size());
		assertEquals(501, Globals.last_min_appointment.get(0).getModule_id());
		App.runUntil(() -> Globals.RegistrationId != null && Backend.data().toString().contains(Globals.RegistrationId));
		App.dialogWith(salon.get("location_permission").getAsString());
	}

	@Test
	public void yesOnTheLocationQuestionStoresTheAnswerOnceGranted() {
		SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
		App.tap(App.dialogWith("YES").findViewById(android.R.id.button1));
		String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
		shadowOf(home.getApplication()).grantPermissions(asked);
		int[] granted = new int[asked.length];
		home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, granted);
		assertEquals("1", Globals.loadPreferences(home, "locStatus"));
	}

	@Test
	public void forcedUpdateHoldsTheUserOnTheSplash() {
		config.addProperty("min_build_number", 11);
		SplashActivity splash = start();
		App.tap(App.dialogWith(config.get("alert_title").getAsString()).findViewById(android.R.id.button1));
		assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void configWithStatusFalseGoesOnToHome() {
		config.addProperty("status", false);
		Intent next = App.nextStarted(start());
		assertEquals(SpaHome.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void configUnreachableGoesOnToHome() throws Exception {
		Field client = HttpClientSingleton.class.getDeclaredField("instance");
		client.setAccessible(true);
		Object shared = client.get(null);
		client.set(null, new OkHttpClient.Builder().dns(host -> {
			throw new UnknownHostException(host);
		}).build());
		try {
			assertEquals(SpaHome.class.getName(), App.nextStarted(start()).getComponent().getClassName());
		} finally {
			client.set(null, shared);
		}
	}

	@Test
	public void withoutNetworkHomeShowsTheAlertAndFetchesNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SpaHome.class).setup();
		App.dialogWith("Please Check Your Internet Connection.");
		assertNull(SpaHome.phonenumber);
	}

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}
}
