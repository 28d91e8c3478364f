package com.fenvarix.spaontheavenue.giftcards;

import android.content.Context;
import android.text.TextUtils;

import com.fenvarix.spaontheavenue.constants.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gift card codes saved on the device (one comma-separated preference) and the payment gateway
 * settings that GiftcardGive1 loads from the server.
 */
public class GiftcardGlobals {

	public static String clientId, paypalEmail, BLUEFIN_API_KEY, BLUEFIN_ACCOUNT_ID, STRIPE_SECRET_KEY, STRIPE_PUBLISH_KEY;

	/**
	 * Returns 1 when the code was added and saved, 0 when it was already stored.
	 */
	public static int addGiftcard(Context context, String giftcard) {
		List<String> giftcards = getGiftcards(context);
		if (giftcards.contains(giftcard)) {
			return 0;
		}
		giftcards.add(giftcard);
		Globals.savePreferences(context, "GIFTCARD_VOUCHERS", TextUtils.join(",", giftcards));
		return 1;
	}

	public static List<String> getGiftcards(Context context) {
		String giftcards = Globals.loadPreferences(context, "GIFTCARD_VOUCHERS");
		if (giftcards.length() == 0) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(giftcards.split(",")));
	}
}
