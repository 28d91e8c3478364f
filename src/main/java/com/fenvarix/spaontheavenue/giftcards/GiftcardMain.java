/*
 * Shows a fixed menu of three gift card options and opens the screen for the tapped row.
 */
package com.fenvarix.spaontheavenue.giftcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardV2;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardWallet;
import com.fenvarix.spaontheavenue.header.Header;

/**
 * Gift cards: buy and send one, add a received card by its code, or see the saved cards.
 */
public class GiftcardMain extends Activity {

	/**
	 * OPTIONS and SCREENS are parallel arrays, so they must keep the same length and order: the
	 * row at position n opens SCREENS[n]. For example, tapping the second row, Add a gift card
	 * code, starts GiftCardV2.
	 */
	static final String[] OPTIONS = {"Buy and send a gift card", "Add a gift card code", "My gift cards"};
	static final Class<?>[] SCREENS = {GiftcardGive1.class, GiftCardV2.class, GiftCardWallet.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Gift Cards");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		ListView lv = findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, OPTIONS));
		// Each tap starts a new instance of the chosen screen.
		lv.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, SCREENS[position])));
	}
}
