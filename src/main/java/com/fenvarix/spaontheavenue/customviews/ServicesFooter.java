package com.fenvarix.spaontheavenue.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenvarix.spaontheavenue.Call;
import com.fenvarix.spaontheavenue.ContactUs;
import com.fenvarix.spaontheavenue.DirectionsHome;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.databinding.ServicesFooterBinding;
import com.fenvarix.utilslib.Utils;

/**
 * The app's footer with home, contact, map and call icons. It inflates services_footer into
 * itself and is the layout's handler, so the icons call the public methods below.
 */
public class ServicesFooter extends LinearLayout {

	public ServicesFooter(Context context) {
		super(context);
		init();
	}

	public ServicesFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		ServicesFooterBinding.inflate(LayoutInflater.from(getContext()), this, true).setHandler(this);
	}

	public void home() {
		Utils.log(this, "home().");
		getContext().startActivity(new Intent(getContext(), SpaHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void contactUs() {
		Utils.log(this, "contactUs().");
		getContext().startActivity(new Intent(getContext(), ContactUs.class));
	}

	public void map() {
		Utils.log(this, "map().");
		getContext().startActivity(new Intent(getContext(), DirectionsHome.class));
	}

	/**
	 * Asks before dialling the salon number; needs an Activity context.
	 */
	public void callUs() {
		Utils.log(this, "callUs().");
		new Call().call(getContext());
	}
}
