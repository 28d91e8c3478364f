/*
 * Runs a scratch-off lottery against three server endpoints, and every reply is handled by the
 * single checkReceiver. onCreate stores today's date, builds a request holding the device's
 * ANDROID_ID and posts it to the trial URL. A status-true trial reply sets callWebService, which
 * lets the first scratch on PaintView post the same parameters to the check URL. A check reply
 * that contains random_number is a win: the gift is shown with a Claim button, whose dialog checks
 * the name and email and posts them with the code to the submit URL. Once randomCode is set, any
 * later reply is read as the submit result.
 */
package com.fenvarix.spaontheavenue.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;
import com.fenvarix.wacclientlib.pojos.WebsiteSettingsVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ScratchOff extends BaseActivity implements
		PaintView.FirstTouchListener {
	Context ctx;
	PaintView paintView;
	ImageLoader imageLoader;
	List<NameValuePair> nameValuePairs;
	/**
	 * Empty until a win; whether it is empty decides how checkReceiver reads a reply.
	 */
	String randomCode;

	TextView label, claim;
	EditText name, email;
	String labelStr;
	/**
	 * touch means the check request has been sent. callWebService means the trial reply returned
	 * status true. scratched means the card has been touched, perhaps before that reply.
	 */
	boolean touch = false, callWebService = false, scratched = false;
	private WebsiteSettingsVo websiteSettingsVo;

	@Override
	protected String getActivityTitle() {
		return getString(R.string.scratch_off);
	}

	@Override
	protected boolean enableOption1Menu(MenuItem item) {
		item.setTitle(getString(R.string.rules));
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				// The "scratchoffrules" preference holds the rules text itself, which is shown in
				// the alert; an empty value shows "Coming soon" instead.
				String url = Globals.loadPreferences(ctx, "scratchoffrules");
				if (!url.equalsIgnoreCase("")) {
					Utils.showIosAlert(ScratchOff.this, "Rules", Globals.loadPreferences(ctx, "scratchoffrules"), true);
					Globals.log(ctx, "  SHOP_URL :: " + "scratchoffrules");
				} else {
					Utils.showIosAlert(((Activity) ctx), "", "Coming soon");
				}
				return true;
			}
		});

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratch_off);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setTitle(getActivityTitle());
		}
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(ScratchOff.this, getString(R.string.scratch_off));
		header.setVisibility(View.GONE);
		paintView = (PaintView) findViewById(R.id.img1);
		// set firstTouch listener to view
		paintView.setOnFirstTouchListener(this);
		ctx = ScratchOff.this;
		imageLoader = new ImageLoader(ctx);

		label = (TextView) findViewById(R.id.label);
		claim = (TextView) findViewById(R.id.claim);

		randomCode = "";
		labelStr = "";
		// Saves today's date, formatted as yyyy-MM-dd, under "lotteryDate".
		Globals.savePreferences(this, "lotteryDate", getStringFromDate());

		nameValuePairs = new ArrayList<>(1);
		String unique_id = android.provider.Settings.System.getString(ctx.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		Utils.log(this, "androidId : " + unique_id);
		// This list is kept in a field because firstTouched later sends the same device id to the
		// check URL.
		nameValuePairs.add(new BasicNameValuePair("unique_device_id", unique_id));

		if (Globals.haveInternet(ctx)) {

			new NetworkGlobals.PerformAsyncTaskProcess(2, ScratchOff.this, Globals.URL_LOTTERY_TRAIL,
					null, nameValuePairs, "scratchOff", checkReceiver, true).execute();
		} else {
			// Without a connection the trial request is never sent, so callWebService stays false
			// and scratching never triggers a check.
			Utils.showIosAlertAndGoBack(ScratchOff.this, "",
					"Please check your internet connection and try again later.", false);
		}

		claim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopup();
			}
		});
	}

	void showPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View layout = getLayoutInflater().inflate(R.layout.lottery_popup, null);
		// The button is added with a null listener and given its real listener in onShow; clicks
		// handled that way do not auto-dismiss the dialog, so a failed check keeps it open.
		builder.setView(layout).setPositiveButton("Claim", null);
		TextView titleView = (TextView) layout.findViewById(R.id.tv_title);
		titleView.setText("Lottery");

		final AlertDialog alertDialog = builder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EditText nameEdt = (EditText) (alertDialog.findViewById(R.id.username));
						EditText emailEdt = (EditText) (alertDialog.findViewById(R.id.emailAddr));
						String name = nameEdt.getText().toString();
						String email = emailEdt.getText().toString();
						// Checks run in order: empty name, then empty email, then email format.
						// The first failure shows a toast and stops there.
						if (TextUtils.isEmpty(name.trim())) {
							LibGlobals.toast(ScratchOff.this, "Please Enter Your Name");
						} else if (TextUtils.isEmpty(email.trim())) {
							LibGlobals.toast(ScratchOff.this, "Please Enter Email Adddress");
						} else if (!LibGlobals.isValidEmail(email.trim())) {
							LibGlobals.toast(ScratchOff.this, "Please Enter Valid Email Adddress");
						} else {
							List<NameValuePair> nameValuePairs = new ArrayList<>();
							// The name and email are sent untrimmed, although the checks above
							// trim them.
							nameValuePairs.add(new BasicNameValuePair("name", name));
							nameValuePairs.add(new BasicNameValuePair("email", email));
							nameValuePairs.add(new BasicNameValuePair("random_number", randomCode));

							new NetworkGlobals.PerformAsyncTaskProcess(2, ScratchOff.this, Globals.URL_LOTTERY_SUBMIT_WINNER,
									null, nameValuePairs, "scratchOff", checkReceiver, true).execute();

							LibGlobals.hideKeyboard(ScratchOff.this, layout);
							alertDialog.dismiss();
						}
						// Runs on every click, so the keyboard is hidden after a failed check as
						// well.
						LibGlobals.hideKeyboard(ScratchOff.this, layout);
					}
				});
			}
		});

		alertDialog.show();
	}

	private BroadcastReceiver checkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver removes itself each time a reply arrives, so each reply is handled
			// once.
			LocalBroadcastManager.getInstance(ScratchOff.this).unregisterReceiver(this);
			String message = intent.getStringExtra("message");
			Log.v("devlog", "message : " + message);
			// A reply that is blank after trimming is ignored entirely.
			int length = message.trim().length();
			try {
				if (length != 0) {
					if (randomCode.length() != 0) {
						// For example, a reply of "1" or " 1 " counts as success and any other
						// text as an error; both cases show an alert and leave the screen.
						if (message.length() != 0 && message.trim().equals("1")) {
							Utils.showIosAlertAndGoBack(ScratchOff.this, "ScratchOff",
									"Congratulations. The voucher code has been emailed to you.", false);
						} else {
							Utils.showIosAlertAndGoBack(ScratchOff.this, "ScratchOff",
									"Error occured. Please try again later.", false);
						}
					} else {
						JSONObject jsonObject = new JSONObject(message);

						if (jsonObject.getBoolean("status")) {
							callWebService = true;
							// A status-true reply without random_number (the trial) enables
							// scratching, and sends the check of a scratch made before it. A reply
							// with random_number is a win.
							if (scratched)
								firstTouched();
							// Looks for the key in the raw reply text before reading it from the
							// parsed object.
							if (message.contains("random_number")) {

								randomCode = jsonObject.getString("random_number");
								labelStr = "Congratulations!! You won \n" + jsonObject.getString("gift") +
										"\nClick the Claim button below to claim your gift.";

								claim.setVisibility(View.VISIBLE);
								label.setText(labelStr);
							}

						} else {
							// Status false after the check was sent, such as a losing card, shows
							// the server's message in the label. Status false before that means
							// the trial was refused, so an alert closes the screen.
							Log.v("devlog", "touch : " + touch);
							if (touch) {
								label.setText(jsonObject.getString("message"));
							} else {
								Utils.showIosAlertAndGoBack(ScratchOff.this, "Scratch off", jsonObject.getString("message"), false);
							}
						}
					}
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON, or lacks a needed key, is only logged and the
				// screen stays as it is.
				e.printStackTrace();
				Log.v("devlog", "issue : " + e.getMessage());
			}
		}
	};

	private String getStringFromDate() {
		// Locale.US keeps the stored digits and format the same whatever the device language is.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date today = new Date();
		return sdf.format(today);
	}

	@Override
	public void firstTouched() {
		// Sends the check at most once, and only after the trial allowed play. PaintView reports
		// only the first touch, so a touch made before the trial reply is kept in scratched and
		// the check is sent when that reply allows play.
		scratched = true;
		if (!touch && callWebService) {
			touch = true;
			new NetworkGlobals.PerformAsyncTaskProcess(2, ScratchOff.this, Globals.URL_LOTTERY_CHECK,
					null, nameValuePairs, "scratchOff", checkReceiver, false).execute();
		}
	}
}
