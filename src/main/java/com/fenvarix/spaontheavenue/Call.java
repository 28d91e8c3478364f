/*
 * Asks for confirmation using SpaHome.phonenumber, and on YES opens the dialer with a tel: URI.
 * ACTION_DIAL only prefills the number; the context must be an Activity because of the cast.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

public class Call {
	Context context;
	String num;
	public void call(Context context) {
		this.context=context;
		Utils.generateIosDialog((Activity)context, "", "Do you want to call\n"+SpaHome.phonenumber, "YES", "NO", new CustomDialogButtonClicksListener() {
			
			@Override
			public void positiveButtonClick() {
				Call.this.context.startActivity(new Intent(
						Intent.ACTION_DIAL,Uri.parse("tel:" + SpaHome.phonenumber)));
			}
			
			@Override
			public void negativeButtonClick() {
			}
		}, R.color._1375e2).show();

	}

}
