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
	 * Must be set before this activity starts; onCreate reads it without a null check.
	 */
	static ReferObj referObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_cell_details);
		((TextView) findViewById(R.id.voucher)).setText("Code: " + referObj.getVoucherCode());
		((TextView) findViewById(R.id.title)).setText("Title: " + referObj.getTitle());
		((TextView) findViewById(R.id.desc)).setText("Description: " + Html.fromHtml(referObj.getDescription()));
	}

}
