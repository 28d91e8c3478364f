package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;

public class ReferMyDetails extends Activity {
	TextView tvtitle, tvcontent;
	Button email;
	/**
	 * Set before this activity starts. It is null again after the process restarts, and the
	 * screen then closes.
	 */
	static ReferObj referObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_cell_details);
		if (referObj == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.voucher)).setText("Code: " + referObj.getVoucherCode());
		((TextView) findViewById(R.id.title)).setText("Title: " + referObj.getTitle());
		((TextView) findViewById(R.id.desc)).setText("Description: " + Html.fromHtml(referObj.getDescription()));
	}

}
