package com.fenvarix.spaontheavenue.refer;

import android.content.Context;

import com.fenvarix.spaontheavenue.constants.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps referral voucher codes as one comma-separated string under "REFER_VOUCHERS". A code
 * containing a comma would come back as separate entries.
 */
public class ReferGlobals {
	
	/**
	 * Returns 1 when the code was appended and saved. Returns 0 when it was already stored, and
	 * then nothing is written.
	 */
	public static int addGiftcard(Context context, String giftcard) {
		
		List<String> giftcards = getGiftcards(context);
		if (giftcards.contains(giftcard)) {
			return 0;
		} else {
			giftcards.add(giftcard);
			saveVouchersToGlobals(context, giftcards);
		}
		return 1;
	}
	
	public static List<String> getGiftcards(Context context) {
		List<String> giftcardsList = new ArrayList<String>();
		
		String GIFTCARDS = Globals.loadPreferences(context, "REFER_VOUCHERS");
		
		// An empty preference yields an empty list that callers can add to.
		if (GIFTCARDS.length() == 0) {
			return giftcardsList;
		}
		
		if (GIFTCARDS.length() > 0 && !(GIFTCARDS.contains(","))) {
			giftcardsList.add(GIFTCARDS);
			return giftcardsList;
		} else {
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size and add
			// or remove would throw.
			return new ArrayList<String>(Arrays.asList(GIFTCARDS.split(",")));
		}
	}
	
	public static void removeGiftcard(Context context, String giftcard) {
		
		List<String> giftcards = getGiftcards(context);
		if (giftcards.contains(giftcard)) {
			giftcards.remove(giftcard);
		}
		saveVouchersToGlobals(context, giftcards);
	}
	
	// Stores the vouchers as one comma-separated preference value
	public static void saveVouchersToGlobals(Context context, List<String> giftcards) {
		
		String str="";
		for(int i=0;i<giftcards.size();i++) {
			// Empty entries are skipped, and the trailing comma is cut below. For example, ["A",
			// "", "B"] is saved as "A,B".
			if (giftcards.get(i).length()>0) {
				str+=giftcards.get(i)+",";
			}
		}
		
		if (str.length() > 0) {
			str=str.substring(0,str.length()-1);
		}
		Globals.savePreferences(context, "REFER_VOUCHERS", str);
	}
}
