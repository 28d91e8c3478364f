package com.fenvarix.spaontheavenue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a person would: lets the main thread run while the backend answers. */
final class App {

	private App() {
	}

	/** Runs the main looper until the condition holds (the app's network work runs on real threads). */
	static void runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one, and returns its intent. */
	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps the view and lets the main thread handle the tap (dialog buttons post their clicks). */
	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a shown dialog of a live screen holding the text, and returns the newest such. */
	static Dialog dialogWith(String text) {
		Dialog[] found = new Dialog[1];
		runUntil(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && !ownerFinishing(d)
				&& texts(d.getWindow().getDecorView()).contains(text)).reduce((a, b) -> b).orElse(null)) != null);
		return found[0];
	}

	private static boolean ownerFinishing(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity && ((Activity) c).isFinishing();
	}

	/** The texts of the shown text views under a view, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}
}
