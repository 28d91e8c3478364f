/*
 * Shows the first entry of the static details list as one text block with the date, the items, the
 * total and the amount paid, the last two prefixed with a dollar sign.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;

import java.util.List;

/**
 * The client's last receipt, from the account summary in details (set by MyAccount).
 */
public class LastReceipt extends Activity {

	public static List<LastReceiptDB.AccountData> details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "My Last Receipt");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		// Only index 0 is read. LastReceiptDB.getMyAccountData always returns at least one entry,
		// with blank fields when nothing is stored, and that gives for example "Total: $" with no
		// number.
		LastReceiptDB.AccountData data = details.get(0);
		((TextView) findViewById(R.id.content)).setText("Date: " + data.receiptDate + "\n\n" + data.receiptItems
				+ "\n\nTotal: $" + data.receiptTotal + "\nPaid: $" + data.tender);
	}
}
