/*
 * Tests the Settings screen, built directly without an intent. It covers the choices shown at
 * start-up, the refusal to save while no reviewEmail preference is stored, and a full save. A save
 * writes the choices to the backend's "settings" array and to the "settings" SharedPreferences
 * file, then finishes the screen.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Settings screen, opened by its intent: the stored choices, and saving them with the backend. */
@RunWith(AppTestRunner.class)
public class Issue4SettingsTest {

	@Test
	public void saveWithoutAStoredEmailAsksToLogInFirst() {
		// Robolectric starts each test with empty preferences, so no email is stored and the
		// defaults show: emailNo, txtYes and geoOn.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.emailNo)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.txtYes)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.geoOn)).isChecked());
		App.tap(settings.findViewById(R.id.settings_save));
		// The whole dialog (title, message, button) is compared as one list string, so text order
		// matters too.
		assertEquals("[Email, Please login using Check Appt button in the home page, to save your preferences, OK]",
				App.texts(App.dialogWith("Email").getWindow().getDecorView()).toString());
	}

	@Test
	public void saveSendsTheChoicesToTheBackendAndKeepsThem() {
		// nanoTime makes the address unique, so the lookup below finds this test's record even if
		// the shared backend data still holds earlier ones.
		String email = "settings" + System.nanoTime() + "@example.com";
		Globals.savePreferences(RuntimeEnvironment.getApplication(), "reviewEmail", email);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
		// Stored before the screen starts, so geoOff being checked shows the screen reads the
		// stored choice. commit() writes synchronously.
		prefs.edit().putBoolean("geo_value", false).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.geoOff)).isChecked());
		App.tap(settings.findViewById(R.id.emailYes));
		App.tap(settings.findViewById(R.id.txtNo));
		App.tap(settings.findViewById(R.id.settings_save));
		App.tap(App.dialogWith("Your preferences have been saved.").findViewById(R.id.tv_ok));

		// Stays null if no record carries the address, and the next assertion then fails with a
		// NullPointerException.
		JsonObject stored = null;
		for (JsonElement e : Backend.data().getAsJsonArray("settings"))
			if (e.getAsJsonObject().get("email").getAsString().equals(email)) stored = e.getAsJsonObject();
		// The backend stores the choices as the strings "1" for yes and "0" for no.
		assertEquals("1", stored.get("email_option").getAsString());
		assertEquals("0", stored.get("text_option").getAsString());
		assertTrue(prefs.getBoolean("email_value", false));
		assertFalse(prefs.getBoolean("rem_value", true));
		// The geo choice was not touched, so the stored false must survive the save.
		assertFalse(prefs.getBoolean("geo_value", true));
		assertTrue(settings.isFinishing());
	}
}
