/*
 * Collects the order's contact and shipping details in eight fields, filled in advance from
 * preferences saved earlier. On Next each field is checked in screen order and saved to
 * preferences as soon as it passes; the first failure shows which field is wrong and stops. Only
 * when all pass does CartCheckout open, reading the same keys.
 */
package com.fenvarix.spaontheavenue.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

/**
 * Contact and shipping details of the order. They are saved as the prefs CartCheckout reads, then
 * the checkout opens.
 */
public class GuestDetails extends Activity {

	/**
	 * FIELDS, KEYS and LABELS are parallel: index i names one field's view, its preference key and
	 * its label in the error message, so they must stay the same length and order.
	 */
	static final int[] FIELDS = {R.id.first_name, R.id.last_name, R.id.email, R.id.phone, R.id.shipping_address,
			R.id.shipping_city, R.id.shipping_state, R.id.shipping_zip};
	/**
	 * The state field is stored under "country".
	 */
	static final String[] KEYS = {"fname", "lname", "email", "phone", "address", "city", "country", "zip"};
	static final String[] LABELS = {"first name", "last name", "email address", "phone number", "address", "city",
			"state/country", "zip code"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_details);
		Globals.savedActivities.add(this);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Shipping Details");
		// A key never saved loads as "", leaving the field empty.
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) findViewById(FIELDS[i])).setText(Globals.loadPreferences(this, KEYS[i]));
		}
		findViewById(R.id.next).setOnClickListener(v -> {
			for (int i = 0; i < FIELDS.length; i++) {
				String value = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
				// Every field must be non-empty; index 2 is checked as an email and index 3 as a
				// mobile number.
				if (value.isEmpty() || (i == 2 && !Globals.emailValidate(value)) || (i == 3 && !Globals.isValidMobile(value))) {
					Utils.showIosAlert(this, "", "Please enter a valid " + LABELS[i]);
					return;
				}
				// Saved one at a time, so fields before the first invalid one keep their new
				// values even when the check stops.
				Globals.savePreferences(this, KEYS[i], value);
			}
			startActivity(new Intent(this, CartCheckout.class));
		});
	}
}
