/*
 * Shows the prescriptions held in the static presc_list, one two-line row each, and opens Products
 * for a tapped row. No network call happens here. The screen shows whatever the list holds when it
 * starts, and nothing if the list is empty.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's prescriptions, filled by MyAccount. A row opens its products.
 */
public class Prescriptions extends Activity {

	/**
	 * The adapter wraps this same static list, so its contents at creation are what the rows show.
	 */
	public static List<PrescObj> presc_list = new ArrayList<PrescObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Prescriptions");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		ListView lv = findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<PrescObj>(this, android.R.layout.simple_list_item_2, android.R.id.text1, presc_list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the row and fills text1 from toString. Both
				// texts are then overwritten with "stylist - created" above the note.
				View row = super.getView(position, convertView, parent);
				PrescObj presc = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(presc.getStylist() + " - " + presc.getCreated());
				((TextView) row.findViewById(android.R.id.text2)).setText(presc.getNote());
				return row;
			}
		});
		lv.setOnItemClickListener((parent, view, position, id) -> {
			// Products takes its prescription from this static field, so it is set before that
			// activity starts.
			Products.obj = presc_list.get(position);
			startActivity(new Intent(this, Products.class));
		});
	}
}
