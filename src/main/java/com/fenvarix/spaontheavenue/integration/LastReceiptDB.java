package com.fenvarix.spaontheavenue.integration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in client's account summary (gift card balance, loyalty points and the last
 * receipt) as it came with the login and the appointments, for My Account to show.
 */
public class LastReceiptDB extends SQLiteOpenHelper {

	static final String[] COLUMNS = {"gcbal", "loyalty_pts", "tender", "receipt_date", "receipt_items", "receipt_total"};

	public static class AccountData {
		final String gcbal, loyaltyPts, tender, receiptDate, receiptItems, receiptTotal;

		AccountData(String[] values) {
			gcbal = values[0];
			loyaltyPts = values[1];
			tender = values[2];
			receiptDate = values[3];
			receiptItems = values[4];
			receiptTotal = values[5];
		}

		public String getGcbal() {
			return gcbal;
		}

		public String getLoyaltyPts() {
			return loyaltyPts;
		}

		public String getTender() {
			return tender;
		}
	}

	public LastReceiptDB(Context context) {
		super(context, "lastreceipt.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE my_account (gcbal TEXT, loyalty_pts TEXT, tender TEXT, receipt_date TEXT, receipt_items TEXT, receipt_total TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the stored summary. values follow COLUMNS.
	 */
	public void saveMyAccountData(String... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		SQLiteDatabase db = getWritableDatabase();
		db.delete("my_account", null, null);
		db.insert("my_account", null, row);
		db.close();
	}

	/**
	 * The stored summary; a single empty row when nothing has been stored yet.
	 */
	public List<AccountData> getMyAccountData() {
		List<AccountData> details = new ArrayList<AccountData>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("my_account", COLUMNS, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String[] values = new String[COLUMNS.length];
			for (int i = 0; i < COLUMNS.length; i++) {
				values[i] = cursor.isNull(i) ? "" : cursor.getString(i);
			}
			details.add(new AccountData(values));
		}
		cursor.close();
		db.close();
		if (details.isEmpty()) {
			details.add(new AccountData(new String[]{"", "", "", "", "", ""}));
		}
		return details;
	}
}
