package com.fenvarix.spaontheavenue.giftcard2;

import android.os.Bundle;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGive1;

/**
 * Buying an instant gift card: the purchase screen of GiftcardGive1 with the delivery chosen on
 * GiftCardV2 ("type_of_giftcard" 1 email, 2 pickup, 3 mail) already selected. Its choices go to
 * GiftcardV2Model, which the payment screens and GiftcardGive2.SendToServer read.
 */
public class EmailGiftCardV2 extends GiftcardGive1 {

	static final int[] DELIVERY = {R.id.deliver_email, R.id.deliver_pickup, R.id.deliver_mail};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type_of_giftcard", 1);
		findViewById(DELIVERY[Math.max(1, Math.min(type, 3)) - 1]).performClick();
	}
}
