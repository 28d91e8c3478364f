/*
 * Drives the change-password screen under Robolectric against the backend's in-memory JSON. It
 * saves SLC5001 as the client, binds the changepwd layout to a fresh ChangePasswordVo and its
 * handler, then taps the change button with one more field filled each time. Each tap must show
 * the next validation message in order. A wrong old password must leave the stored password alone,
 * while the right one must replace it and close the screen. Because the test changes the backend's
 * client record in place, restore writes OLD back after it runs.
 */
package com.fenvarix.spaontheavenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.databinding.DataBindingUtil;

import com.fenvarix.backend.Backend;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.databinding.ChangepwdBinding;
import com.fenvarix.wacclientlib.handlers.ChangePasswordHandler;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The change-password screen: layout changepwd bound to wacclientlib's ChangePasswordHandler and ChangePasswordVo. */
@RunWith(AppTestRunner.class)
public class Issue10PasswordTest {

	private static final String OLD = "Avenue#2026", NEW = "Spa2026new";

	@After
	public void restore() {
		// Puts the stored password back even when the test fails part-way, so other tests find the
		// record as they expect.
		emma().addProperty("password", OLD);
	}

	/**
	 * Scans the backend's clients for slc_id SLC5001 and returns the live object, so reads see the
	 * handler's writes. It fails the test if that client is absent.
	 */
	private static JsonObject emma() {
		for (JsonElement c : Backend.data().getAsJsonArray("clients"))
			if (c.getAsJsonObject().get("slc_id").getAsString().equals("SLC5001")) return c.getAsJsonObject();
		throw new AssertionError("no client SLC5001");
	}

	@Test
	public void checksTheFormInOrderThenStoresTheNewPassword() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Globals.savePreferences(activity, "slc_id", "SLC5001");
		ChangepwdBinding binding = DataBindingUtil.setContentView(activity, R.layout.changepwd);
		ChangePasswordVo vo = new ChangePasswordVo();
		binding.setChangePasswordVo(vo);
		binding.setChangePasswordHandler(new ChangePasswordHandler(activity, vo));
		// Binding updates are deferred, so this applies the vo and handler to the views before the
		// first tap.
		binding.executePendingBindings();

		// With every field empty, only the old-password check can fail first. The following steps
		// fill one field at a time to reach each later check.
		tapExpecting(binding, "Please enter old password");
		binding.etOldPassword.setText("wrong");
		tapExpecting(binding, "Please enter new password");
		binding.etNewPassword.setText(NEW);
		tapExpecting(binding, "Please enter confirm password");
		// "Spa2026" is not equal to NEW ("Spa2026new"), so the confirm check fails.
		binding.etConfirmPassword.setText("Spa2026");
		tapExpecting(binding, "Confirm password doesn't match");
		binding.etConfirmPassword.setText("wrong");
		binding.etNewPassword.setText("wrong");
		// New and confirm are both "wrong", which is the same as the old field, so only the
		// not-same-as-old rule can fail.
		tapExpecting(binding, "Password should not match with old password");
		binding.etNewPassword.setText(NEW);
		binding.etConfirmPassword.setText(NEW);
		// Text typed into the field has reached the bound vo, which is what the handler reads.
		assertEquals("wrong", vo.getOldPassword());
		// The form checks all pass, but the old password "wrong" does not match OLD, so the change
		// is refused and the stored value stays OLD.
		tapExpecting(binding, "The old password is not correct.");
		assertEquals(OLD, emma().get("password").getAsString());
		App.tap(App.dialogWith("The old password is not correct.").findViewById(R.id.tv_ok));
		assertFalse(activity.isFinishing());

		binding.etOldPassword.setText(OLD);
		tapExpecting(binding, "Your password has been changed.");
		assertEquals(NEW, emma().get("password").getAsString());
		App.tap(App.dialogWith("Your password has been changed.").findViewById(R.id.tv_ok));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Taps the change button, then looks up the dialog that shows message.
	 */
	private static void tapExpecting(ChangepwdBinding binding, String message) {
		App.tap(binding.btnChangePassword);
		App.dialogWith(message);
	}
}
