/*
 * Keeps the user's added vouchers as one comma-separated string in the "REFER_VOUCHERS"
 * preference. Add and remove each load the whole list, change it and write all of it back.
 */
package com.fenvarix.spaontheavenue.refer;

import android.content.Context;

import com.fenvarix.spaontheavenue.constants.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferGlobals {
	
	public static int addVoucher(Context context, String voucher) {
		
		List<String> vouchers = getVouchers(context);
		if (vouchers.contains(voucher)) {
			return 0;
		} else {
			vouchers.add(voucher);
			saveVouchersToGlobals(context, vouchers);
		}
		return 1;
	}
	
	public static List<String> getVouchers(Context context) {
		List<String> vouchersList = new ArrayList<String>();
		
		String stored = Globals.loadPreferences(context, "REFER_VOUCHERS");
		
		// Empty text gives an empty list, text without a comma gives one entry, and anything else
		// is split, so "A,B" gives [A, B]. The result is always a mutable ArrayList.
		if (stored.length() == 0) {
			return vouchersList;
		}
		
		if (stored.length() > 0 && !(stored.contains(","))) {
			vouchersList.add(stored);
			return vouchersList;
		} else {
			return new ArrayList<String>(Arrays.asList(stored.split(",")));
		}
	}
	
	public static void removeVoucher(Context context, String voucher) {
		
		List<String> vouchers = getVouchers(context);
		if (vouchers.contains(voucher)) {
			vouchers.remove(voucher);
		}
		// This writes the list back even when the voucher was absent.
		saveVouchersToGlobals(context, vouchers);
	}
	
	// Stores the vouchers as one comma-separated preference value
	public static void saveVouchersToGlobals(Context context, List<String> vouchers) {
		
		String str="";
		// Empty entries are skipped and the trailing comma is cut, so [A, "", B] becomes "A,B,"
		// and then "A,B". An empty list saves "".
		for(int i=0;i<vouchers.size();i++) {
			if (vouchers.get(i).length()>0) {
				str+=vouchers.get(i)+",";
			}
		}
		
		if (str.length() > 0) {
			str=str.substring(0,str.length()-1);
		}
		Globals.savePreferences(context, "REFER_VOUCHERS", str);
	}
}
