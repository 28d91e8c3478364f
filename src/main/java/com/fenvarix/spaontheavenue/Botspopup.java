/*
 * Shows a pushed message in a dialog. On OK, it acts on the type code: some codes build an intent
 * that is started with clear-top, single-top and new-task flags, and others call static helpers in
 * SpaHome or Globals. Codes 3 and 11 broadcast to AppointmentList or ReferMain2 when that screen
 * is on top, and otherwise start it, checking for a stored slc_id first when integration is
 * enabled. The popup finishes after OK, except for codes "5" and "Customer alert", which wait for
 * a second dialog.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.CustomLogin;
import com.fenvarix.spaontheavenue.integration.MillList;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyRegister;
import com.fenvarix.spaontheavenue.refer.ReferMain;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.reviews.ReviewDetail;
import com.fenvarix.utilslib.Utils;

public class Botspopup extends Activity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_botspopup);
		context = this;
		// Both extras are set by BroadcastPushPops; when type is null, OK only closes the popup.
		String msg = getIntent().getStringExtra("message");
		String type = getIntent().getStringExtra("type");
		Globals.log(this, " getIntent().getData(): " + getIntent().getData());
		Globals.log(this, " getIntent().toString() : " + getIntent().toString());
		Globals.log(this, " type :: " + type);
		Globals.log(this, " msg :: " + msg);
		alertDialog(msg, type);
	}

	public void alertDialog(final String msg, final String type) {
		new CustomDialog(context).message(msg)
				.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
					@Override
					public void positiveButtonClick(CustomDialog customDialog) {
						// The result is set before any branch runs.
						setResult(RESULT_OK);
						Intent notificationIntent = null;
						Globals.log(this, " Botspopup :: type : " + type);
						Globals.log(this, " Botspopup :: type : " + msg);
						System.out.print(type);

						// Codes are compared as strings; an unmatched code, or "18", does nothing
						// and falls through to finish.
						if (type != null) {
							if (type.equals("1")) {
								notificationIntent = new Intent(context, ReviewDetail.class);
							} else if (type.equals("2")) {
								SpaHome.dyService("Specials", Globals.specials,
										R.drawable.ic_offers);
							} else if (type.equals("3")) {
								// Finishes before routing; the shared finish() at the end still
								// runs afterward.
								finish();
								Utils.log(this, "AppointmentList :: type :"
										+ type);
								// When AppointmentList is on top, a local broadcast whose action
								// is its canonical class name lets that screen react instead of
								// starting another copy.
								if (Globals.isTopActivity(context,
										AppointmentList.class)) {
									Utils.log(this,
											"AppointmentList :: isTopActivity()");
									LocalBroadcastManager
											.getInstance(context)
											.sendBroadcast(
													new Intent(
															AppointmentList.class
																	.getCanonicalName()));
								} else {
									// With integration enabled, appointmentList first checks for a
									// stored slc_id and sends the user to login if it is missing.
									if (Globals.IS_INTEGRATION_ENABLED == 1)
										appointmentList(context);
									else
										checkAppt(context);
								}
							} else if (type.equals("4")) {
								notificationIntent = new Intent(context, MillList.class);
								notificationIntent.putExtra("title",
									"My Confirmed Appointments");
							} else if (type.equals("Customer alert")||type.equals("5")) {
								new CustomDialog(context).title("Customer Alert")
								.message(msg)
								.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
									@Override
									public void positiveButtonClick(CustomDialog customDialog) {
										finish();
									}
								}).show();
								// The popup stays open under the second dialog, whose OK closes it.
								return;

							} else if (type.equals("6")) {
								notificationIntent = new Intent(context, ScratchOff.class);
							} else if (type.equals("7")||type.equals("Events")) {
								SpaHome.dyService("Events", Globals.events,
										R.drawable.ic_events);
							} else if (type.equals("10")) {
								new Globals.GetAvailableAppts(context).execute();
							} else if (type.equals("11")) {
								finish();
								Utils.log(this, "ReferMain2 :: type :" + type);
								if (Globals.isTopActivity(context,
										ReferMain2.class)) {
									Utils.log(this,
											"ReferMain2 :: isTopActivity()");
									LocalBroadcastManager
											.getInstance(context)
											.sendBroadcast(
													new Intent(
															ReferMain2.class
																	.getCanonicalName()));
								} else {
									if (Globals.IS_INTEGRATION_ENABLED == 1)
										referFriend2(context);
									else
										referFriend(context);
								}
							} else if (type.equals("12")) {
								SpaHome.giftCards(context);
							} else if (type.equals("13")) {
								notificationIntent = new Intent(context, LoyaltyRegister.class);
							} else if (type.equals("17")) {
								Globals.bookOnline(context);
							} else if (type.equals("18")) {
							}
						}
						Globals.log(this, "notificationIntent : " + notificationIntent);
						if (notificationIntent != null) {
							// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target;
							// NEW_TASK lets it start outside the popup's task.
							notificationIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(notificationIntent);
						}
						finish();
					}
				}).show();
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the exit transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * LOGIN_SCREEN_TYPE 1 opens BookLogin; any other value opens CustomLogin.
	 */
	void login(Context context) {
		if (Globals.LOGIN_SCREEN_TYPE == 1) {
			context.startActivity(new Intent(context, BookLogin.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			context.startActivity(new Intent(context, CustomLogin.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	void referFriend(Context context) {
		context.startActivity(new Intent(context, ReferMain.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void referFriend2(Context context) {
		// Both globals are set before the check, so they hold whether ReferMain2 or login opens.
		Globals.LOGIN_TYPE = 2;
		Globals.isAccorReferorCheckin = 2;
		String uid = null;
		try {
			uid = Globals.loadPreferences(context, "slc_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-blank slc_id counts as logged in.
		if (uid.trim().length() > 0)
			startActivity(new Intent(context, ReferMain2.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK));
		else
			login(context);
	}

	void appointmentList(Context context) {
		// LOGIN_TYPE is set to 6 before the login check.
		Globals.LOGIN_TYPE = 6;
		String uid = Globals.loadPreferences(context, "slc_id");
		if (uid.trim().length() > 0) {
			checkAppt(context);
		} else {
			login(context);
		}
	}

	void checkAppt(Context context) {
		// Set before the start so AppointmentList can read it when it opens.
		AppointmentList.shouldShowAlert = 1;
		startActivity(new Intent(context, AppointmentList.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
