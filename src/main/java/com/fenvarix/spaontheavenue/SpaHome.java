/*
 * Runs the app's home screen: on creation it stores itself in the static ctx, registers the
 * device's push token, and calls init, which fetches website settings and the full salon data into
 * preferences and Globals lists. When the salon data task finishes it starts the salon hours task,
 * replays the launch intent as a push alert, and asks for location or notification permission.
 * Tile clicks and push alerts then route to feature screens through static helpers, most of which
 * check connectivity and launch through the shared ctx. A "pushpops" local broadcast reruns init
 * while the activity lives, and the static fields it fills are read later by the dial popups,
 * dyService choosers and other screens.
 */
package com.fenvarix.spaontheavenue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spaontheavenue.adapters.SocialitemsAdaptor;
import com.fenvarix.spaontheavenue.adapters.TutorialVpAdapter;
import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.fenvarix.spaontheavenue.appointments.AvailableApptObj;
import com.fenvarix.spaontheavenue.async.GetSalonHours;
import com.fenvarix.spaontheavenue.async.Gethelist;
import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.ModuleModel;
import com.fenvarix.spaontheavenue.constants.SocialModel;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.spaontheavenue.feedback.FeedbackMain;
import com.fenvarix.spaontheavenue.footer.HomeFooter;
import com.fenvarix.spaontheavenue.gallery.Gallery;
import com.fenvarix.spaontheavenue.gallery.GalleryUrlActivity;
import com.fenvarix.spaontheavenue.giftcard2.GiftCardV2;
import com.fenvarix.spaontheavenue.giftcards.GiftcardMain;
import com.fenvarix.spaontheavenue.helpers.LocationActivity;
import com.fenvarix.spaontheavenue.imagegallery.ImageAlbum;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.ConfirmAppts;
import com.fenvarix.spaontheavenue.integration.CustomLogin;
import com.fenvarix.spaontheavenue.integration.Login;
import com.fenvarix.spaontheavenue.integration.MYPoints;
import com.fenvarix.spaontheavenue.integration.MillList;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyMain;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyRegister;
import com.fenvarix.spaontheavenue.modules.Blog;
import com.fenvarix.spaontheavenue.modules.Menu;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.spaontheavenue.modules.SpecialsActivity;
import com.fenvarix.spaontheavenue.modules.Videos;
import com.fenvarix.spaontheavenue.multigallery.NewGallery;
import com.fenvarix.spaontheavenue.pojos.SalonHours;
import com.fenvarix.spaontheavenue.pojos.TutorialVo;
import com.fenvarix.spaontheavenue.products.Categories;
import com.fenvarix.spaontheavenue.refer.ReferMain;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.reviews.ReviewDetail;
import com.fenvarix.spaontheavenue.reviews.ReviewsList;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the home tiles: onClick switches on the clicked view's id and
 * calls the matching helper below.
 */
public class SpaHome extends LocationActivity implements View.OnClickListener {
	/**
	 * amexcode, lat and lon are static, so every screen sees the values that the most recent salon
	 * data load wrote from salon_code, salon_latitude and salon_longitude; until that load
	 * succeeds they hold these initial values.
	 */
	public static String amexcode = "";
	public static String lat = "42.908220";
	public static String lon = "-112.450330";
	/**
	 * charSequenceItems, listItems and listvalues are parallel: index i of listItems is the label
	 * shown and index i of listvalues the URL or value behind it. giftAndShopPopup and multiSocial
	 * each clear and refill all three before showing a chooser.
	 */
	CharSequence[] charSequenceItems;
	List<String> listItems = new ArrayList<String>();
	List<String> listvalues = new ArrayList<String>();
	/**
	 * Shared progress dialog for getAvailableAppts, DownloadAppointments and NewsLetter; each
	 * replaces it in onPreExecute and closes it in onPostExecute. DownloadSalonData and
	 * DownloadFilesImages declare their own pd field, which hides this one inside those tasks.
	 */
	CustomProgressDialog pd;
	/**
	 * Static state rebuilt on every dyService call: dynListItems holds module names and
	 * dynListvalues the module ids at the same index, and dynCharSequenceItems is the array form
	 * handed to the chooser.
	 */
	static String[] dynCharSequenceItems;
	static List<String> dynListItems = new ArrayList<String>();
	static List<Integer> dynListvalues = new ArrayList<Integer>();
	/**
	 * Filled from config_phone only in DownloadSalonData.onPostExecute; the dial popups read it
	 * when their button is pressed, so before the first load it is still null.
	 */
	public static String phonenumber;
	/**
	 * Set from config_emailid during the salon data load and used as the only recipient in
	 * emailUs; it stays empty if that key is missing.
	 */
	public static String emailString = "";
	private String loyaltyLoginType = "";
	/**
	 * Text of the location prompt shown by locationpermission, taken from the location_permission
	 * key of the salon data.
	 */
	private String location_permission;
	/**
	 * show_cancel, show_appt and onlineBookingDesignType are read from string fields and turned
	 * into ints with Integer.parseInt during the salon data load.
	 */
	public static int show_cancel = 0;
	public static int show_appt = 0;
	public static int onlineBookingDesignType = 0;
	Handler handler;
	/**
	 * Static handle to the latest SpaHome created; it is set in onCreate, and every static helper
	 * (startActivity(Class), dyService, the dial popups, callUs) launches through it, so those
	 * helpers depend on onCreate having run first.
	 */
	static Context ctx;
	private LinearLayout home_layout;
	LinearLayout topbg;
	public static int datePicker;

	/**
	 * Starts SpaHome with the extras TYPE and FROM_BOTSPOPUP; these uppercase keys are separate
	 * from the lowercase message and type that init and onNewIntent read.
	 */
	public static void navigate(Context ctx, String TYPE, boolean FROM_BOTSPOPUP) {
		ctx.startActivity(new Intent(ctx, SpaHome.class).putExtra("TYPE", TYPE).putExtra("FROM_BOTSPOPUP", FROM_BOTSPOPUP));
	}

	// Kindle Fire
	public static boolean isKindleFire() {
		// An exact, case-sensitive match on the manufacturer string; share uses it to choose the
		// Amazon store link over the Play Store link.
		return Build.MANUFACTURER.equals("Amazon");
	}

	/**
	 * Held in a field so that onDestroy unregisters the very instance registered in onCreate.
	 */
	private BroadcastReceiver pushpopsReceiver;

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A VmPolicy built with no detect or penalty options is installed here, so VM-level
		// StrictMode checks stay off for the process from this point on.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		ctx = SpaHome.this;
		home_layout = findViewById(R.id.home_layout);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// init needs the views from setContentView (the footer and home layout) and the static ctx
		// set just above, so it has to come after both.
		init();
		// The token arrives asynchronously. On failure it is only logged and nothing is stored. On
		// success it goes into Globals.RegistrationId and, when online, is sent to PUSH_TOKEN
		// followed by the token and "/2/", with the device id as uniqueAddress; the server reply
		// is only logged.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
			if (!task.isSuccessful()) {
				Log.w("ContentValues", "Fetching FCM registration token failed", task.getException());
				return;
			}
			String newToken = task.getResult();
			Log.d("&&&&&&&&phone", "newToken received");
			Globals.RegistrationId = newToken;
			if (Globals.haveInternet(this)) {
				HashMap<String, String> map = new HashMap<>();
				map.put("uniqueAddress", Globals.getDeviceId(this));
				Utils.makeServiceCall(this, Globals.PUSH_TOKEN + newToken + "/2/", map, new ServiceResponseListener() {
					@Override
					public void onServiceResponse(String response) {
						Utils.log(this, "onSuccess() :: response : " + response);
					}
				});
			}
		});
		// Every "<package>.pushpops" local broadcast reruns init(), until onDestroy unregisters
		// the receiver. That refetches website settings and salon data and shows the loading
		// dialog again.
		LocalBroadcastManager.getInstance(this).registerReceiver(pushpopsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Utils.log(this, "LB SpaHome Triggered.");
				init();
			}
		}, new IntentFilter(getPackageName() + ".pushpops"));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no pushpops broadcast can rerun init on an
		// activity that is being torn down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(pushpopsReceiver);
		super.onDestroy();
	}

	/**
	 * Points at the same view as home_layout, since both are looked up by R.id.home_layout.
	 */
	LinearLayout homebg;

	/**
	 * Reads "message" and "type" from the launch intent (or the latest push given to onNewIntent)
	 * and passes them to DownloadSalonData.
	 * The website settings request and the salon data task then run independently, with no
	 * ordering between them.
	 */
	void init() {
		// These read the activity's current intent, which pushmethod and onNewIntent may have
		// replaced with a later push.
		String push = getIntent().getStringExtra("message");
		String type = getIntent().getStringExtra("type");
		HomeFooter f = findViewById(R.id.layoutFooter);
		// The footer is given this activity again on each init run, including reruns triggered by
		// the pushpops broadcast.
		f.setActivity(this);
		homebg = findViewById(R.id.home_layout);

		// When offline nothing is fetched and DownloadSalonData never runs, so its follow-up steps
		// (push replay, salon hours, permission prompts) are skipped as well.
		if (!Globals.haveInternet(this)) {
			Utils.showIosAlertAndGoBack(this, getString(R.string.app_name), "Please Check Your Internet Connection.");
			return;
		}
		// The request URL is WEBSITE_SETTING + SALON_ID + "/". An empty reply leaves the stored
		// values untouched, while a reply that is not valid JSON resets all five keys to "". Keys
		// missing from valid JSON are stored as "" by optString.
		Utils.makeServiceCall(ctx, Globals.WEBSITE_SETTING+Globals.SALON_ID+"/", null,  new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String ServiceRawResponse) {
				if(!TextUtils.isEmpty(ServiceRawResponse)) {
					try {
						JSONObject jsonObject = new JSONObject(ServiceRawResponse);
						Utils.savePreferences(ctx, "gallery",
								jsonObject.optString("gallery_url"));
						Globals.savePreferences(SpaHome.this, "products_url",
								jsonObject.optString("products_url"));
						Globals.savePreferences(SpaHome.this, "scratchoffrules",
								jsonObject.optString("scratchoffrules"));
						Globals.savePreferences(SpaHome.this, "privacy_policy",
								jsonObject.optString("privacy_policy_url"));
						Globals.savePreferences(SpaHome.this, "policy_alert_message",
								jsonObject.optString("policy_alert_message"));
					} catch (Exception e) {
						Utils.savePreferences(ctx, "gallery","");
						Globals.savePreferences(SpaHome.this, "products_url","");
						Globals.savePreferences(SpaHome.this, "scratchoffrules","");
						Globals.savePreferences(SpaHome.this, "privacy_policy","");
						Globals.savePreferences(SpaHome.this, "policy_alert_message","");
					}
				}

				Globals.log(ctx,"WebSittings ::"+ServiceRawResponse);

			}
		});
		// Only type ends up logged by the task; msg is stored but not read again inside it.
		new DownloadSalonData(type, push).execute();
	}

	/**
	 * Loads all salon data off the main thread. onPreExecute shows a non-cancellable loading
	 * dialog and empties the social, review and hours lists; doInBackground fetches ALL_SALON_DATA
	 * and parses it into statics and preferences; onPostExecute closes the dialog and starts the
	 * follow-up steps. The Boolean result is always null and is never read.
	 */
	public class DownloadSalonData extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the main thread.
		 */
		String phone;
		ProgressDialog pd;
		boolean callLastMinWs;
		String type;
		String msg;

		DownloadSalonData(String type, String msg) {
			this.type = type;
			this.msg = msg;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Guarded because the dialog might never have been created if onPreExecute failed; the
			// steps after this must still run.
			try {
				pd.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			phonenumber = phone;
			// Runs after doInBackground, so Globals.specials already holds the freshly parsed
			// modules when the chooser is built.
			if (getIntent().getBooleanExtra("GOTO_SPECIALS", false)) {
				dyService("Specials", Globals.specials, R.drawable.ic_offers);
			}

			new GetSalonHours(SpaHome.this).execute();
			phonenumber = phone;
			// The push alert is replayed only after the loading dialog has closed, so it is not
			// covered by that dialog.
			pushmethod();
			// locStatus is "1" once the user has either declined the location prompt or granted
			// the permission. In that case only the notification permission is requested;
			// otherwise the location prompt shows, and each of its answers also covers
			// notifications.
			if (!Globals.loadPreferences(ctx, "locStatus").equals("1")) {
				locationpermission();
			} else {
				notificationPermission();
			}
			Globals.log(this, "DownloadSalonData :: type : " + type);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				pd = new CustomProgressDialog(ctx);
				pd.setCancelable(false);
				pd.setMessage("Loading...");
				// Showing a dialog on a finishing activity raises a window token error, so the
				// dialog is skipped in that state.
				if (!isFinishing())
					pd.show();
				// These lists are emptied before the background parse appends to them, so a reload
				// does not stack copies on top of earlier data.
				Globals.socialmodels.clear();
				Globals.reviewsmodels.clear();
				Globals.salonHours.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// fetching salon data, including the phone number
			String salonData = ServerMethod.getSourceCode(Globals.ALL_SALON_DATA);
			// The raw response is stored before any parsing, so this preference is updated even
			// when the text is not valid JSON.
			Utils.savePreferences(ctx, "salon_information_modules", salonData);
			System.out.println("SalonInfo" + Globals.ALL_SALON_DATA);

			// Only JSONException is caught, and getString throws when a key is missing, so parsing
			// stops at the first absent required key. Values assigned before that point take the
			// new data and later ones keep their old values; for example, without
			// location_permission the coordinates and salon_code are updated but show_cancel and
			// the rest are not.
			try {
				JSONObject jo = new JSONObject(salonData);
				phone = jo.getString("config_phone");
				emailString = jo.getString("config_emailid");
				Globals.savePreferences(ctx, "hours", jo.getString("config_hours"));
				lat = jo.getString("salon_latitude");
				lon = jo.getString("salon_longitude");
				amexcode = jo.getString("salon_code");
				location_permission = jo.getString("location_permission");
				show_cancel = Integer.parseInt(jo.getString("show_cancel_appt"));
				show_appt = Integer.parseInt(jo.getString("show_reschedule_appt"));
				onlineBookingDesignType = Integer.parseInt(jo.getString("online_booking_design"));
				String online_booking_design = jo.getString("online_booking_design");
				Utils.savePreferences(ctx, "ui_type", online_booking_design);
				Globals.salon_geo_data = jo.getInt("salon_geo_data");
				// The key names for these six values come from string resources, and optString
				// stores "" when the key is absent.
				Utils.savePreferences(ctx, "review_prompt", jo.optString(getResources().getString(R.string._reviewPrompt)));
				Utils.savePreferences(ctx, "google_url", jo.optString(getResources().getString(R.string._review_google_rl)));
				Utils.savePreferences(ctx, "yelp_url", jo.optString(getResources().getString(R.string._yelp_review_url)));
				Utils.savePreferences(ctx, "rating_type", jo.optString(getResources().getString(R.string._rating_review_type)));
				Utils.savePreferences(ctx, "ob_group_booking", jo.optString(getResources().getString(R.string._obGroupBooking)));
				Utils.savePreferences(ctx, "review_enabled", jo.optString(getResources().getString(R.string._review_enabled)));
				Utils.savePreferences(ctx, "show_portfolio_for_salon", jo.getString("show_portfolio_for_salon"));
				loyaltyLoginType = jo.optString("loyalty_type");
				Globals.savePreferences(ctx, "loyalty_login_type", loyaltyLoginType);

				try {

					// social_media is a string that itself holds a JSON object. Each key becomes a
					// title and its value a URL in Globals.socialmodels. Any failure is swallowed,
					// leaving whatever entries were added before it.
					JSONObject json = new JSONObject(jo.getString("social_media"));
					Iterator<String> iterator = json.keys();
					while (iterator.hasNext()) {
						SocialModel link = new SocialModel();
						String key = iterator.next();
						String value = json.getString(key);
						link.setTitle(key);
						link.setUrl(value);
						Globals.socialmodels.add(link);
					}
				} catch (Exception e) {
				}

				try {

					// Reviews is parsed the same way into Globals.reviewsmodels, with the same
					// swallowing of errors.
					JSONObject json = new JSONObject(jo.getString("Reviews"));
					Iterator<String> iterator = json.keys();
					while (iterator.hasNext()) {
						SocialModel link = new SocialModel();
						String key = iterator.next();
						String value = json.getString(key);
						link.setTitle(key);
						link.setUrl(value);
						Globals.reviewsmodels.add(link);

					}
				} catch (Exception e) {
				}
				try {

					// modules must be present for any of the lists below to be refilled. Each
					// modulesmethod call catches its own exceptions, so one missing array does not
					// stop the ones after it.
					JSONObject modules = new JSONObject(jo.get("modules").toString());

					modulesmethod(modules, "Menu", Globals.menu);
					modulesmethod(modules, "Gallery", Globals.gallery);
					modulesmethod(modules, "Multilevel_Gallery", Globals.m_gallery);
					modulesmethod(modules, "Events", Globals.events);
					modulesmethod(modules, "Staff2", Globals.staff2);
					modulesmethod(modules, "Last_min_appointments", Globals.last_min_appointment);
					modulesmethod(modules, "Specials", Globals.specials);
					modulesmethod(modules, "Salon_Blog", Globals.Salon_Blog);
					modulesmethod(modules, "Appointments", Globals.appointments);

				} catch (Exception e) {
				}
				// online_booking_url is required; if it is missing, everything after it (loyalty,
				// referral, gift card and hours data) is skipped.
				Globals.savePreferences(ctx, "appt_url", jo.getString("online_booking_url"));
				Globals.savePreferences(ctx, "beacons", jo.optString("beacons"));
				Globals.log(ctx, " beacons :: ");

				Utils.savePreferences(SpaHome.this, "loyalty_points", jo.getString("loyalty_points"));
				Utils.savePreferences(SpaHome.this, "loyalty_points", jo.getString("loyalty_points"));

				Utils.savePreferences(ctx, "app_myaccount_settings", jo.getString("app_myaccount_settings"));

				Utils.savePreferences(ctx, "loyalty_enabled", jo.optString("loyalty_enabled"));

				Utils.savePreferences(ctx, "referrals_type", jo.getString("referrals_type"));

				Utils.savePreferences(ctx, "review_type", jo.optString("review_type"));

				Globals.savePreferences(ctx, "giftcard_url", jo.getString("gift_card_url"));

				Globals.log(ctx, " giftcard_url :: ");
				Globals.log(ctx, " Constants.REVIEW_TYPE :: review_type");
				Globals.log(ctx, " Constants.REVIEW_TYPE :: "  + jo.optString("review_type"));

				Globals.savePreferences(ctx, "booking_types", jo.getString("appointment_booking_types"));

				// new_salon_hours is a string holding an object keyed by weekday name. Days are
				// appended Monday through Sunday, so index 0 is Monday. A missing day object
				// throws and leaves only the earlier days in the list, while a missing startTime
				// or endTime becomes "".
				JSONObject jsonObject = new JSONObject(jo.getString("new_salon_hours"));
				Utils.log(this,"salonHours : "+jsonObject);
				Globals.salonHours.clear();

				JSONObject dayHours = jsonObject
						.getJSONObject("Monday");
				SalonHours salonHours = new SalonHours();
				salonHours.setMday("Monday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Tuesday");
				salonHours = new SalonHours();
				salonHours.setMday("Tuesday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Wednesday");
				salonHours = new SalonHours();
				salonHours.setMday("Wednesday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Thursday");
				salonHours = new SalonHours();
				salonHours.setMday("Thursday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Friday");
				salonHours = new SalonHours();
				salonHours.setMday("Friday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Saturday");
				salonHours = new SalonHours();
				salonHours.setMday("Saturday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

				dayHours = jsonObject.getJSONObject("Sunday");
				salonHours = new SalonHours();
				salonHours.setMday("Sunday");
				salonHours.setStart_time(dayHours.optString("startTime"));
				salonHours.setEnd_time(dayHours.optString("endTime"));
				Globals.salonHours.add(salonHours);

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("applog" + e.getMessage());
			}

			// onPostExecute ignores this value; success or failure shows only through the statics
			// and preferences written above.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches one home tile or footer id; an id with no case does nothing.
		switch (v.getId()) {

			case R.id.finish:
				onBackPressed();
				break;

			case R.id.myaccount:
				// With integration enabled, the account route goes through the slc_id login check
				// in account(); otherwise it opens the appointment list directly.
				if (Globals.IS_INTEGRATION_ENABLED == 1)
					account();
				else
					checkAppt();
				break;
			case R.id.messages:
				messages(ctx);
				break;

			case R.id.ic1:// appointments
				if(Globals.haveInternet(ctx))
					Globals.appts(ctx, true, "", "", "");
				else
					Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
				break;
			case R.id.ic2:// team
				// Passes "Staff" as the type, which is the branch name dyService's click handling
				// checks for this module list.
				dyService("Staff", Globals.staff2, R.drawable.ic_team);
				break;
			case R.id.ic3:// about
				aboutUs(ctx);
				break;
			case R.id.ic4:// specials
				dyService("Specials", Globals.specials, R.drawable.ic_offers);
				break;
			case R.id.ic5:// serv
				ServicesActivity.navigate(this);
				break;
			case R.id.ic6:// events
				dyService("Events", Globals.events, R.drawable.ic_events);
				break;

			case R.id.ic7:// referrals
				dynamicreferrals();
				break;

			case R.id.ic8:// gallery
				// The gallery URL comes from the website settings response; an empty value shows
				// "Coming soon!" instead of opening a blank page.
				if(!Globals.loadPreferences(ctx, "gallery").equalsIgnoreCase("")){
					loadUrlInWebView(ctx, "Gallery", Globals.loadPreferences(ctx, "gallery"));
				}else
				{
					Utils.showIosAlert((Activity)ctx,"", "Coming soon!");
				}
				break;
			case R.id.ic9:// gift card
				giftCards(ctx);
				break;

			case R.id.ic10:// loyalty
				loyalty();
				break;

			case R.id.ic11:// reviews
				reviews(ctx);
				break;
			case R.id.ic12:// scratch off
				lottery();
				break;

			case R.id.beforeafter:// before nafter
				beforeNAfter();
				break;
		}
	}

	void dynamicreferrals() {
		// The stored referrals_type is compared without regard to case; any value other than these
		// two makes the referrals tile do nothing.
		if(Utils.loadPreferences(ctx, "referrals_type").equalsIgnoreCase("Referrals2"))
			referFriend2();
		else if(Utils.loadPreferences(ctx, "referrals_type").equalsIgnoreCase("Referrals"))
			referFriend();
	}

	static void messages(Context ctx) {
		startActivity(Messages.class);
	}

	void lottery() {
		startActivity(ScratchOff.class);
	}

	void events() {
		startActivity(EventsList.class);
	}

	void videos() {
		startActivity(Videos.class);
	}

	void directions() {
		startActivity(DirectionsHome.class);
	}

	void hours() {
		startActivity(Hours.class);
	}

	void beforeNAfter() {
		startActivity(ImageAlbum.class);
	}

	static void reviews(Context ctx) {
		startActivity(ReviewsList.class);
	}

	/**
	 * Opens Specials with the service name, title, module id and sub-module id as extras, or shows
	 * the offline alert.
	 */
	static void services(String serName, Context ctx, int module_id, int sub_module_id, String Title) {
		if (Globals.haveInternet(ctx)) {
			Intent i = new Intent(ctx, Specials.class);
			i.putExtra("serName", serName);
			i.putExtra("title", Title);
			i.putExtra("module_id", module_id);
			i.putExtra("sub_module_id", sub_module_id);
			ctx.startActivity(i);
		} else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}

	public static void specials(Context ctx) {
		startActivity(Specials.class);
	}

	void services() {
		// The flag is set before Menu starts; multiServices sets Globals.currentMenuId before
		// calling this.
		Globals.fromApptorMenu = true;
		startActivity(Menu.class);
	}

	/**
	 * Holds the type from the latest dyService call; the chooser's click handler reads it at tap
	 * time.
	 */
	static String moduleType = "";

	/**
	 * Copies the given module list into the static parallel lists and then branches on the count:
	 * none shows a "Not found" alert titled with the type, one opens that module directly, and
	 * more show a chooser. For example, two specials with ids 7 and 9 bring up the chooser, and
	 * tapping position 1 opens SpecialsActivity with module_id 9. A type other than Service,
	 * Gallery, Multilevel_Gallery, Events, Staff, Blog or Specials opens nothing.
	 */
	public static void dyService(String type, List<ModuleModel> model, int drawable) {
		moduleType = type;
		Globals.fromApptorMenu = true;
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		for (int i = 0; i < model.size(); i++) {
			String title = model.get(i).getModule_name();
			int moduleId = model.get(i).getModule_id();
			dynListItems.add(title);
			dynListvalues.add(moduleId);

		}
		if(dynListItems.size()>0) {
			dynCharSequenceItems = dynListItems.toArray(new String[dynListItems.size()]);
			Log.d("size", "" + dynCharSequenceItems.length);
			if (dynCharSequenceItems.length > 1) {

				// The click handler reads moduleType and the static dyn lists when the item is tapped,
				// not when the dialog opens. They must not be rebuilt while this chooser is
				// showing, or the tap resolves against the newer lists.
				Globals.showAnimatedCustomDialogsocial(moduleType, true, (Activity) ctx, Arrays.asList(dynCharSequenceItems), new SocialitemsAdaptor.OnItemClickListener() {
					@Override
					public void onItemClick(String links, int position) {

						if (moduleType.equals("Service")) {
							navigateservice(ctx, dynListvalues.get(position), 0);
						}
						else if (moduleType.equals("Gallery"))
							gallery(dynListItems.get(position).toString(), ctx, dynListvalues.get(position));
						else if (moduleType.equals("Multilevel_Gallery"))
							mgallery(dynListItems.get(position).toString(), ctx, dynListvalues.get(position));
						else if (moduleType.equals("Events"))
							ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(position).toString()).putExtra("module_id", dynListvalues.get(position)).putExtra("salon_id", Globals.SALON_ID));
						else if (moduleType.equals("Staff")) {
							Log.d("size", "" + String.valueOf(dynListvalues.get(position)));
							staff(ctx, dynListvalues.get(position), 0);
						} else if (moduleType.equals("Blog"))
							ctx.startActivity(new Intent(ctx, Blog.class).putExtra("title", dynListItems.get(position).toString()).putExtra("module_id", dynListvalues.get(position)).putExtra("salon_id", Globals.SALON_ID));
						else if (moduleType.equals("Specials"))
							ctx.startActivity(new Intent(ctx, SpecialsActivity.class).putExtra("title", dynListItems.get(position).toString()).putExtra("module_id", dynListvalues.get(position)).putExtra("salon_id", Globals.SALON_ID));

					}
				}, drawable);

			} else {
				// This branch is reached with exactly one entry, so index 0 is the only module and
				// it opens without asking.
				if (moduleType.equals("Service")) {
					navigateservice(ctx, dynListvalues.get(0), 0);
				} else if (moduleType.equals("Gallery"))
					gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));
				else if (moduleType.equals("Multilevel_Gallery"))
					mgallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));
				else if (moduleType.equals("Events"))
					ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));
				else if (moduleType.equals("Staff")) {
					Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
					staff(ctx, dynListvalues.get(0), 0);
				} else if (moduleType.equals("Blog"))
					ctx.startActivity(new Intent(ctx, Blog.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));
				else if (moduleType.equals("Specials"))
					ctx.startActivity(new Intent(ctx, SpecialsActivity.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));

			}
		}
		else
			Utils.showIosAlert((Activity)ctx,moduleType,"Not found");
	}

	public static void addAppt(Context ctx) {
		startActivity(Reservation.class);
	}

	void checkAppt() {
		// The flag is set before the launch so that AppointmentList sees it when it starts.
		AppointmentList.shouldShowAlert = 1;
		startActivity(AppointmentList.class);
	}

	void appointmentList() {
		// LOGIN_TYPE is set before the check, so it is already in place if login() opens a login
		// screen. A stored slc_id that is not blank after trimming counts as logged in.
		Globals.LOGIN_TYPE = 6;
		slcidStr = Globals.loadPreferences(ctx, "slc_id");
		if (slcidStr.trim().length() > 0)
			checkAppt();
		else
			login();
	}

	void login() {
		// LOGIN_SCREEN_TYPE 1 selects BookLogin; any other value selects CustomLogin.
		if (Globals.LOGIN_SCREEN_TYPE == 1)
			startActivity(BookLogin.class);
		else
			startActivity(CustomLogin.class);
	}

	static void aboutUs(Context ctx) {
		startActivity(AboutUs.class);
	}

	static void contactUs(Context ctx) {

		startActivity(ContactUs.class);
	}

	void emailUs() {
		// The recipient is emailString, which is empty until the salon data has loaded.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailString});
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Form from App");
		startActivity(Intent.createChooser(i, "Send mail via"));
	}

	public static void callUs() {
		new Call().call(ctx);
	}

	void website() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(Globals.SALON_URL));
		startActivity(browserIntent);
	}

	void facebook() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(Globals.SALON_FB_URL));
		startActivity(browserIntent);
	}

	void twitter() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(Globals.SALON_TWITTER_URL));
		startActivity(browserIntent);
	}

	void instagram() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(Globals.SALON_INSTAGRAM_URL));
		startActivity(browserIntent);
	}

	public static void share(Context ctx) {
		// The text ends with the store link prefix followed directly by the package name; on
		// Amazon devices the AMAZON_SHARE prefix is used instead of PLAY_STORE_SHARE.
		String msg = "Hi,"
				+ "\n\nCheck out the "
				+ Globals.SALON_NAME
				+ " mobile app!"
				+ "\n\n You can download it from\n\n"
				+ Globals.PLAY_STORE_SHARE
				+ ctx.getPackageName();
		if (isKindleFire()) {
			msg = "Hi,"
					+ "\n\nCheck out the "
					+ Globals.SALON_NAME
					+ " mobile app!"
					+ "\n\n You can download it from\n\n"
					+ Globals.AMAZON_SHARE
					+ ctx.getPackageName();
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		ctx.startActivity(Intent.createChooser(sendIntent, "Share via"));

	}

	static void giftCards(Context ctx) {
		// A non-empty giftcard_url from the salon data opens in the web view; when empty, the
		// native GiftcardMain screen opens through the connectivity check.
		String giftcardurl = Globals.loadPreferences(ctx, "giftcard_url");
		if (giftcardurl.length() > 0)
			loadUrlInWebView(ctx, "Gift Cards", giftcardurl);
		else
			startActivity(GiftcardMain.class);
	}

	static void giftCards2(Context ctx) {
		// Same rule as giftCards, but the native fallback is GiftCardV2.
		String giftcardurl = Globals.loadPreferences(ctx, "giftcard_url");
		if (giftcardurl.length() > 0)
			loadUrlInWebView(ctx, "Gift Cards", giftcardurl);
		else
			startActivity(GiftCardV2.class);
	}

	void feedback() {
		startActivity(FeedbackMain.class);
	}

	void referFriend() {
		startActivity(ReferMain.class);
	}

	void referFriend2() {
		// Both Globals flags are set before the login check, so they are already in place if a
		// login screen opens.
		Globals.LOGIN_TYPE = 2;
		Globals.isAccorReferorCheckin = 2;
		slcidStr = Globals.loadPreferences(ctx, "slc_id");
		if (slcidStr.trim().length() > 0)
			startActivity(ReferMain2.class);
		else
			login();
	}

	void bookOnline() {

		// Launches here go through Activity.startActivity(Intent), not the static helper, so this
		// is the only connectivity check on this path.
		if(Globals.haveInternet(ctx)) {

			Globals.LOGIN_TYPE = 3;
			Globals.isAccorReferorCheckin = 4;
			slcidStr = Globals.loadPreferences(ctx, "slc_id");
			if (slcidStr.trim().length() > 0) {
				// ui_type holds online_booking_design from the salon data: "0" opens BookOnline
				// and any other value opens the page-indicator booking flow.
				if (Globals.loadPreferences(ctx, "ui_type").equalsIgnoreCase("0")) {
					startActivity(new Intent(ctx, BookOnline.class));
				} else {
					startActivity(new Intent(ctx, MianOBPageIndicatorActivity.class));
				}
			} else {
				if (Globals.LOGIN_SCREEN_TYPE == 1) {
					startActivity(new Intent(this, BookLogin.class));
				} else {
					startActivity(new Intent(this, CustomLogin.class));
				}
			}
		}else{
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
		}
	}

	void millenniumAppt() {
		startActivity(new Intent(this, Login.class));
	}

	void checkIn() {
		// The value 3 is what DownloadAppointments checks to open MillList with SHOW_CHECK_IN
		// instead of ConfirmAppts.
		Globals.isAccorReferorCheckin = 3;
		slcidStr = Globals.loadPreferences(ctx, "slc_id");
		Globals.log("slcidStr : "+slcidStr);
		if (slcidStr.trim().length() > 0)
			new DownloadAppointments().execute();
		else
			login();
	}

	void account() {
		// A logged-in user goes straight to ConfirmAppts without the appointment download that
		// checkIn performs.
		Globals.LOGIN_TYPE = 1;
		Globals.isAccorReferorCheckin = 1;
		slcidStr = Globals.loadPreferences(ctx, "slc_id");
		Globals.log("slcidStr : "+slcidStr);
		if (slcidStr.trim().length() > 0)
			confirmAppts();
		else
			login();
	}

	/**
	 * Refreshed from the slc_id preference by each login-gated method before its check;
	 * DownloadAppointments sends the value it holds when its background work runs.
	 */
	String slcidStr = "";

	void loyalty() {
		Globals.LOGIN_TYPE = 9;
		// When the stored loyalty type equals the _scpRegister string resource, registration opens
		// without any login check.
		if(Globals.loadPreferences(ctx, "loyalty_login_type").equalsIgnoreCase(getString(R.string._scpRegister))){
			startActivity(LoyaltyRegister.class);
		}else {
			slcidStr = Globals.loadPreferences(ctx, "slc_id");
			if (slcidStr.isEmpty())
				login();
			else {
				// loyalty_points equal to the _yes resource opens MYPoints; any other value opens
				// LoyaltyMain.
				if (Utils.loadPreferences(ctx, "loyalty_points").equalsIgnoreCase(getResources().getString(R.string._yes))) {
					startActivity(new Intent(this, MYPoints.class));
				} else {
					startActivity(new Intent(this, LoyaltyMain.class));
				}
			}
		}
	}

	void prodCategories() {
		startActivity(new Intent(this, Categories.class));
	}

	void confirmAppts() {
		startActivity(ConfirmAppts.class);
	}

	public static void navigateservice(Context ctx, int module_id, int position_api) {

		if (Globals.haveInternet(ctx)) {

			// module_id travels as an int extra together with services=true.
			Intent i = new Intent(ctx, ServicesActivity.class);
			i.putExtra("module_id", module_id);
			i.putExtra("services",true);
			ctx.startActivity(i);
		} else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}

	static void mgallery(String gal, Context ctx, int module_id) {
		if (Globals.haveInternet(ctx)) {
			Intent MainIntent = new Intent(ctx,
					NewGallery.class);
			MainIntent.putExtra("galName", gal);
			MainIntent.putExtra("fromgal", true);
			MainIntent.putExtra("module_id", module_id);
			ctx.startActivity(MainIntent);
		} else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}


	void gallery(int gal) {
		// GALLERY_ID must be set first because the task builds its request from
		// Globals.getGalleryURL().
		Globals.GALLERY_ID = gal;
		new DownloadFilesImages().execute();
	}

	static void gallery(String gal, Context ctx, int module_id) {
		if (Globals.haveInternet(ctx)) {
			Intent MainIntent = new Intent(ctx,
					Gallery.class);
			MainIntent.putExtra("galName", gal);
			MainIntent.putExtra("fromgal", true);
			MainIntent.putExtra("module_id", module_id);
			ctx.startActivity(MainIntent);
		} else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}

	static void staff(Context ctx, int module_id, int position_api) {
		if (Globals.haveInternet(ctx)) {
			// Staff2List opens with an empty slc_id and fromTeamMenu set to true.
			Intent i = new Intent(ctx, Staff2List.class);
			i.putExtra("title", "Service Providers");
			i.putExtra("slc_id", "");
			i.putExtra("module_id", module_id);
			i.putExtra("fromTeamMenu",true);
			ctx.startActivity(i);
		} else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}

	void bookPopup() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("Please Call(555)555-0100 to get a gift card");
		ab.setCancelable(true);
		ab.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Dials whatever phonenumber holds at tap time, which is filled only by the salon
				// data load.
				ctx.startActivity(new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + phonenumber)));
			}
		});
		AlertDialog alert = ab.create();
		alert.show();

	}

	void bookPopup1() {
		AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
		ab.setMessage("CALL NOW TO BOOK").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ctx.startActivity(new Intent("android.intent.action.DIAL", Uri
								.parse("tel:" + phonenumber)));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = ab.create();
		alert.show();
	}

	void bookPopup2() {
		AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
		// The number shown in the message is read when the dialog is built, while the number
		// dialled is read again when OK is tapped.
		ab.setMessage("Please call salon for gift card purchase at\n" + phonenumber).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ctx.startActivity(new Intent("android.intent.action.DIAL", Uri
								.parse("tel:" + phonenumber)));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = ab.create();
		alert.show();
		((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	/**
	 * An overload taking a Class, used by the one-line launchers. It checks connectivity and
	 * starts the activity through the static ctx rather than through the instance it is called
	 * from.
	 */
	static void startActivity(Class cls) {
		if(Globals.haveInternet(ctx)) {
			ctx.startActivity(new Intent(ctx, cls));
		}else {
			Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
		}
	}

	/**
	 * Unlike startActivity(Class), this launcher does no connectivity check and uses the context
	 * it is given.
	 */
	public static void loadUrlInWebView(Context context, String title, String url) {
		Intent intent = new Intent(context, WebviewLoad.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Utils.log(this,"onActivityResult().");
		Utils.log(this,"requestCode : "+requestCode);
		Utils.log(this,"resultCode : "+resultCode);
		Utils.log(this,"data : "+intent);
		// Every result, whatever its request or result code, restarts Gethelist.
		new Gethelist(this, true).execute();
	}

	void multiAppts() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Choose to continue");
		CharSequence[] items = new CharSequence[]{"Book Online",
				"Request a new Appt", "Last Minute Appts"
		};
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						// A stored appt_url opens in the web view; without one the native booking
						// path in bookOnline runs.
						String url = Globals.loadPreferences(ctx, "appt_url");
						if(url.length() > 0)
							loadUrlInWebView(ctx, "BookOnline", url);
						else
							bookOnline();
						break;
					case 1:
						addAppt(ctx);
						break;
					case 2:
						availableAppts();
						break;

				}

			}
		});

		AlertDialog alert = ab.create();
		alert.show();
	}

	void multiServices() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Choose a menu to continue");
		CharSequence[] items = new CharSequence[]{"Hair & Beauty Services",
				"Bridal Services In Salon", "Locational Bridal Services"
		};
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						// The chosen menu id is stored in Globals before services() opens Menu.
						Globals.currentMenuId = 1;
						services();
						break;
					case 1:
						Globals.currentMenuId = 2;
						services();
						break;
					case 2:
						Globals.currentMenuId = 3;
						services();
						break;

				}

			}
		});

		AlertDialog alert = ab.create();
		alert.show();
	}

	void multiGallery() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Choose the gallery to continue");
		CharSequence[] items = new CharSequence[]{
				"Look Good Go Natural Looks", "Weddings", " Before & After "
		};
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						// Each choice sets GALLERY_ID and then opens Gallery with module_id 0 and
						// the chosen title.
						Globals.GALLERY_ID = Globals.GALLERY_ID_1;
						gallery("Look Good Go Natural Looks", SpaHome.this, 0);
						break;
					case 1:
						Globals.GALLERY_ID = Globals.GALLERY_ID_2;
						gallery("Weddings", SpaHome.this, 0);
						break;
					case 2:
						Globals.GALLERY_ID = Globals.GALLERY_ID_3;
						gallery("Before & After", SpaHome.this, 0);
						break;
					case 3:
						Globals.GALLERY_ID = Globals.GALLERY_ID_4;
						gallery(" Before & After ", SpaHome.this, 0);
						break;
					case 4:
						Globals.GALLERY_ID = Globals.GALLERY_ID_5;
						gallery("Spa", SpaHome.this, 0);
						break;

				}

			}
		});

		AlertDialog alert = ab.create();
		alert.show();
	}

	void multiGiftcards() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Choose an option to continue");
		final CharSequence[] items = new CharSequence[]{"Shop", "Gift Cards"};
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						loadUrlInWebView(ctx, "Shop", "https://salon.example/shop/");
						break;
					case 1:
						loadUrlInWebView(ctx, "Gift Cards", "https://giftcards.salon.example/");
						break;

				}

			}
		});

		AlertDialog alert = ab.create();
		alert.show();
	}

	void giftAndShopPopup() {
		listItems.clear();
		listvalues.clear();
		charSequenceItems = null;
		listItems.add("Products");
		listvalues.add("");
		listItems.add("Gift Cards");
		listvalues.add("");
		// The list is filled with exactly two fixed entries just above, so the chooser always has
		// items.
		charSequenceItems = listItems.toArray(new CharSequence[listItems
				.size()]);
		Log.d("size", "" + charSequenceItems.length);
		if (charSequenceItems.length > 0) {
			Globals.showAnimatedCustomDialogShopGift("Please select One", false, this, listItems, new SocialitemsAdaptor.OnItemClickListener() {
				@Override
				public void onItemClick(String links, int position) {
					// Position 0 goes to products; any other position goes to gift cards.
					if (position == 0)
						productredirect(ctx);
					else
						giftCards(ctx);
				}
			}, R.drawable.ic_social);
		} else
			Utils.showIosAlert(this, "Social", "Not found");
	}

	static void productredirect(Context ctx) {
		// products_url comes from the website settings response; when empty, a toast is shown and
		// nothing opens.
		String productsUrl = Globals.loadPreferences(ctx, "products_url");
		if (productsUrl.length() > 0)
			loadUrlInWebView(ctx, "Products", productsUrl);
		else
			Toast.makeText(ctx, "Product url not available", Toast.LENGTH_SHORT).show();
	}

	private void showTutorialsDialog() {
		// The dialog is transparent and full-screen, and it pages through five fixed tutorial
		// entries.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_tutorial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final ViewPager viewPager = dialog.findViewById(R.id.vp_tutorial);
		ArrayList<TutorialVo> tutorials = new ArrayList<>();
		tutorials.add(new TutorialVo(R.drawable.ic1, "BOOK AN APPOINTMENT",
				"Conveniently make an appointment\nanytime, anywhere. Choose your\ndesired date, time, stylist and services\ndirectly in the app."));
		tutorials.add(new TutorialVo(R.drawable.ic2, "SCRATCH OFF",
				"Try your luck daily to win a\ndiscount on your next service or\nretail purchase."));
		tutorials.add(new TutorialVo(R.drawable.ic3, "LOYALTY",
				"When you visit ten times, you get a\nprize. Visits are tracked in the app - no\npunch cards necessary."));
		tutorials.add(new TutorialVo(R.drawable.ic3, "GIFT CARDS",
				"Say goodbye to plastic. You can\nsend, receive and store e-gift cards\nin the app."));
		tutorials.add(new TutorialVo(R.drawable.ic3, "REFER A FRIEND",
				"Get rewarded! You receive a\ndiscount on your next service every\ntime you refer a friend."));
		viewPager.setAdapter(new TutorialVpAdapter(this, dialog, tutorials));
		TabLayout tabDots = dialog.findViewById(R.id.tabDots);
		tabDots.setupWithViewPager(viewPager, true);
		final TextView tvButton = dialog.findViewById(R.id.tv_button);
		final LinearLayout llButton = dialog.findViewById(R.id.ll_button);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// the last page turns the skip button into a finish button
				if (position == viewPager.getAdapter().getCount() - 1) {
					tvButton.setText(getString(R.string.finish));
					llButton.setBackgroundResource(R.drawable.turorial_finish_bg);
					tvButton.setTextColor(getResources().getColor(R.color.white));
				} else {
					tvButton.setText(getString(R.string.skip_tutorial));
					llButton.setBackground(null);
					tvButton.setTextColor(getResources().getColor(R.color._1CB100));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		llButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The tutorial is marked as shown as soon as it appears, not when it is dismissed.
		Utils.setTutorialShown(this, true);
	}

	void multiAboutUs() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Choose to continue");
		CharSequence[] items = new CharSequence[]{"About Us", "Staff"
		};
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						aboutUs(SpaHome.this);
						break;
					case 1:
						staff(SpaHome.this, 0,0);
						break;

				}

			}
		});

		AlertDialog alert = ab.create();
		alert.show();
	}

	void multiSocial() {
		listItems.clear();
		listvalues.clear();
		charSequenceItems = null;
		// Copies each social model's title and URL into the shared parallel lists, so a tap at
		// index i opens listvalues[i] under the title listItems[i].
		for (int i = 0; i < Globals.socialmodels.size(); i++) {
			String title = Globals.socialmodels.get(i).getTitle();
			String url = Globals.socialmodels.get(i).getUrl();
			listItems.add(title);
			listvalues.add(url);

		}

		charSequenceItems = listItems.toArray(new CharSequence[listItems
				.size()]);
		Log.d("size", "" + charSequenceItems.length);
		if (charSequenceItems.length > 0) {
			AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
			ab.setTitle("Choose an option to continue");
			ab.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					loadUrlInWebView(ctx, listItems.get(item).toString(), listvalues.get(item).toString());
				}
			});

			AlertDialog alert = ab.create();
			alert.show();
		}else
			Utils.showIosAlert((Activity)ctx,"Social","Not found");
	}

	void availableAppts() {
		// The offline check happens before the task starts, so no progress dialog appears when
		// offline.
		if(Globals.haveInternet(ctx))
			new getAvailableAppts().execute();
		else
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
	}

	/**
	 * Fetches last-minute openings for the module id stored as "lma" and fills
	 * AvailableApptList.availableApt, which AvailableApptList then displays.
	 */
	class getAvailableAppts extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new CustomProgressDialog(SpaHome.this);

			pd.setMessage("Please wait...");
			try {
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = "";
			// lma is written by modulesmethod for Last_min_appointments; with several entries the
			// last one's id is used.
			String url = Globals.LASTMIN_APPTS_DYN+Globals.loadPreferences(ctx, "lma")+"/";
			json = ServerMethod.postGetAvailableAppts(url);
			try {
				// The list is cleared before parsing, so a bad or empty reply leaves it empty and
				// onPostExecute shows the no-appointments alert.
				AvailableApptList.availableApt.clear();
				JSONObject mainObj = new JSONObject(json);
				// appt_list is read before msg is checked, so a reply without that array throws
				// and adds nothing, even when msg is "true".
				JSONArray recordsArr = mainObj.getJSONArray("appt_list");

				// Entries are added only when msg equals "true" (any case); each entry must have
				// all six fields or parsing stops there.
				if (mainObj.getString("msg")
						.equalsIgnoreCase("true")) {
					for (int i = 0; i < recordsArr.length(); i++) {
						AvailableApptObj apptObj = new AvailableApptObj();
						JSONObject childObj = recordsArr.getJSONObject(i);

						String apptId = childObj.getString("avail_appts_id");
						String date = childObj.getString("date");
						String time = childObj.getString("time");
						String service = childObj.getString("service");
						String with = childObj.getString("with");
						String notes = childObj.getString("notes");
						apptObj.setAppt_id(apptId);
						apptObj.setDate(date);
						apptObj.setTime(time);
						apptObj.setService(service);
						apptObj.setWith(with);
						apptObj.setNotes(notes);
						AvailableApptList.availableApt.add(apptObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// null means the request produced no body; a reply that parsed to zero entries shows
			// the no-appointments alert instead.
			if (result == null)
				Utils.showIosAlert((Activity)ctx,"Error", "Please try again later");
			else {
				if (AvailableApptList.availableApt.size() == 0) {
					Utils.showIosAlert((Activity)ctx,Globals.SALON_NAME, "No Last Minute Appts Found");

				} else {
					startActivity(new Intent(SpaHome.this, AvailableApptList.class));
				}
			}
		}

	}

	/**
	 * Fetches the current gallery and, if the reply is a non-empty JSON array, fills three
	 * parallel static lists on GalleryUrlActivity (image, title, description) before opening it.
	 */
	private class DownloadFilesImages extends
			AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONArray jsonArray = new JSONArray(result);
				// An empty array shows "No images found."; a reply that does not parse is only
				// printed, and nothing opens.
				if (jsonArray.length() == 0)
					Utils.showIosAlert(SpaHome.this,"Gallery","No images found.");
				else {
					// New lists replace the old ones, so entries from a previous gallery do not
					// carry over.
					GalleryUrlActivity.items = new ArrayList<String>();
					GalleryUrlActivity.itemNames = new ArrayList<String>();
					GalleryUrlActivity.itemdesc = new ArrayList<String>();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject c = jsonArray.getJSONObject(i);
						GalleryUrlActivity.items.add(c.getString("gallery_image"));
						GalleryUrlActivity.itemNames.add(c.getString("gallery_title"));
						GalleryUrlActivity.itemdesc.add(c.getString("gallery_description"));
					}
					Intent intent = new Intent(SpaHome.this, GalleryUrlActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(SpaHome.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String url = Globals.getGalleryURL();
			return ServerMethod.getSourceCode(url);
		}

	}
	/**
	 * Downloads the user's appointments for slcidStr and opens either MillList or ConfirmAppts,
	 * setting ConfirmAppts' static flags first.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

		String txt;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			Globals.log("result : "+result);
			// An empty reply means the request failed. A reply without the text "status" is
			// ignored apart from closing the dialog.
			if (result.equals("")) {
				Utils.showIosAlert((Activity)ctx,"","Cannot connect to the server. Please try again later.");
			} else if (result.contains("status")) {
				Log.v("applog", "mill list response : " + result);

				try {
					JSONObject mainObject = new JSONObject(result);
					mainObject.getBoolean("status");
					JSONArray jsonArray = mainObject
							.getJSONArray("appointments");
					// appt_type is read only when present; "mill" or "biz" in any case sets
					// isMillorBiz, other values clear it, and an absent key leaves the previous
					// value.
					if (result.contains("appt_type")) {
						String appt_type = mainObject
								.getString("appt_type");
						if (appt_type.equalsIgnoreCase("mill")
								|| appt_type.equalsIgnoreCase("biz"))
							ConfirmAppts.isMillorBiz = true;
						else
							ConfirmAppts.isMillorBiz = false;
					}

					// hasAppts is set to true when the array has entries and to false when it
					// is empty.
					if (jsonArray.length() == 0) {
						ConfirmAppts.hasAppts = false;
					} else
						ConfirmAppts.hasAppts = true;
					Globals.log("Globals.isAccorReferorCheckin : "+Globals.isAccorReferorCheckin);
					Intent apptListIntent = null;
					// 3 is set only by checkIn; every other caller ends up on ConfirmAppts.
					if(Globals.isAccorReferorCheckin == 3) {
						apptListIntent = new Intent(SpaHome.this, MillList.class);
						apptListIntent.putExtra("SHOW_CHECK_IN", true);
					}else
						apptListIntent = new Intent(SpaHome.this, ConfirmAppts.class);

					startActivity(apptListIntent);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(SpaHome.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
		}
	}

	/**
	 * Fetches the current version and prompts a Play Store update when it is higher than the
	 * installed one.
	 */
	class CheckVersion extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean isStatus = jsonObject.getBoolean("status");
				if (isStatus) {
					String latestVersion = jsonObject
							.getString("current_version");
					try {
						// Versions compare as floats: "3.1" against an installed 3.0 prompts, and
						// "3.10" parses to 3.1. A non-numeric version is caught and nothing is
						// shown.
						if (Float.parseFloat(latestVersion) > Globals
								.getVersionFloat(ctx)) {
							Globals.goPlayStore(ctx, Globals.SALON_NAME,
									"Please download latest "
											+ Globals.SALON_NAME
											+ " app from google playstore.");
						}

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

	}

	public void pushmethod(){
		// Replays the current intent through onNewIntent, so push extras that started the activity
		// raise the same alert as a push arriving while it is open. onNewIntent calls setIntent,
		// so after a later push getIntent() returns that push.
		onNewIntent(getIntent());
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls, including the ones in alertDialog, return this
		// push instead of the launch intent.
		setIntent(intent);
		String msg = intent.getStringExtra("message");
		String type = intent.getStringExtra("type");
		Globals.log(this," type :: " + type);
		Globals.log(this," msg :: " + msg);

		System.out.print(type);
		// Only intents that carry a type raise the alert, so a plain launch with no push extras
		// shows nothing.
		if(type!=null) {
			alertDialog(msg, type);
		}
	}

	/**
	 * Shows the push message with an OK button; pressing OK branches on the type string. Types "1"
	 * and "4" build an intent that is started at the end, types "2" and "7" start their screens
	 * directly with the push's module and salon ids, and the remaining matched types call a
	 * helper.
	 */
	public void alertDialog(String message, String type) {

		new CustomDialog(ctx).message(message)
				.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
					@Override
					public void positiveButtonClick(CustomDialog dialog) {

						// RESULT_OK is set for whichever activity started this one, before any
						// branch runs.
						setResult(RESULT_OK);
						// These read getIntent(), which onNewIntent sets to the push it was
						// given; a missing salon_id or module_id gives 0.
						int salon_id = getIntent().getIntExtra("salon_id", 0);
						int module_id = getIntent().getIntExtra("module_id", 0);
						Intent notificationIntent = null;
						Globals.log(this, " type Alert MSG:: " + type);
						if (type != null) {
							if (type.equals("1"))
								notificationIntent = new Intent(SpaHome.ctx,
										ReviewDetail.class);

							else if (type.equals("2")) {
								Intent ii = new Intent(SpaHome.ctx, Specials.class);
								ii.putExtra("module_id", module_id);
								ii.putExtra("salon_id", salon_id);
								ii.putExtra("title", "Special");
								startActivity(ii);

							} else if (type.equals("3")) {

								Utils.log(this,"AppointmentList :: type  SpaHome :" + type);

								Globals.log(this," type Alert Type:: " + type);
								Globals.log(this," msg Alert Type:: " + message);
								// When AppointmentList is already on top, it receives a local
								// broadcast named after its class instead of being opened a second
								// time.
								if (Globals.isTopActivity(SpaHome.ctx,
										AppointmentList.class)) {
									Utils.log(this,
											"AppointmentList :: isTopActivity()");
									LocalBroadcastManager
											.getInstance(
													SpaHome.ctx)
											.sendBroadcast(
													new Intent(
															AppointmentList.class
																	.getCanonicalName()));
								} else {
									if (Globals.IS_INTEGRATION_ENABLED == 1)
										appointmentList();
									else
										checkAppt();
								}
							} else if (type.equals("4")) {
								notificationIntent = new Intent(SpaHome.ctx,
										MillList.class);
								notificationIntent.putExtra("title",
										"My Confirmed Appointments");
							}
							// 5, Customer Alert
							else if (type.equals("Customer alert") || type.equals("5")) {


								// A second dialog titled "Customer Alert" repeats the message; its
								// OK only closes it.
								new CustomDialog(SpaHome.ctx).title("Customer Alert").message(message)
										.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
											@Override
											public void positiveButtonClick(CustomDialog dialog) {

											}
										})
										.show();
							}
							else if (type.equals("6"))
								lottery();
							else if (type.equals("7")) {
								Intent ii = new Intent(SpaHome.ctx, EventsList.class);
								ii.putExtra("module_id", module_id);
								ii.putExtra("salon_id", salon_id);
								ii.putExtra("title", "Events");
								startActivity(ii);

							}
							else if (type.equals("10")) {
								new Globals.GetAvailableAppts(SpaHome.ctx).execute();
							} else if (type.equals("11")) {
								// Same pattern as type "3": broadcast to ReferMain2 if it is on
								// top, otherwise open the referral path that matches the
								// integration setting.
								if (Globals.isTopActivity(
										SpaHome.ctx, ReferMain2.class)) {
									LocalBroadcastManager
											.getInstance(
													SpaHome.ctx)
											.sendBroadcast(
													new Intent(
															ReferMain2.class
																	.getCanonicalName()));
								} else {
									if (Globals.IS_INTEGRATION_ENABLED == 1)
										referFriend2();
									else
										referFriend();
								}
							} else if (type.equals("12"))
								giftCards(SpaHome.this);

							else if (type.equals("13")) {
								loyalty();
							} else if (type.equals("17")) {
								bookOnline();
							} else if (!type.equals("18")) {
								if (message != null) {
									if (message.length() > 0) {
										Utils.showIosAlert((Activity) SpaHome.ctx, "Alert", message);
									}
								}
							}

							Globals.log(this, "notificationIntent : " + notificationIntent);

							if (notificationIntent != null)
								startActivity(notificationIntent);
						}
					}
				}).show();
	}
	private void notificationPermission(){
		// POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
		// nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {


				@Override
				public void addRequiredPermissions(LinkedHashSet requiredPermissions) {
					requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
				}

				@Override
				public void onRequestedPermissionsGranted() {

				}
			});
		}
	}

	/**
	 * YES requests fine location, plus notifications on API 33 and later, in a single request;
	 * locStatus becomes "1" and geofencing is configured only if they are granted, so a refusal
	 * brings the prompt back on the next salon data load. NO stores "1" immediately and asks only
	 * for notifications, so the prompt does not return.
	 */
	void locationpermission(){
		new CustomDialog(ctx).message(location_permission)
				.positiveButton("YES", new CustomDialog.OnPositiveButtonClick() {
					@Override
					public void positiveButtonClick(CustomDialog dialog) {

						requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {


							@Override
							public void addRequiredPermissions(LinkedHashSet requiredPermissions) {
								requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
									requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
								}
							}

							@Override
							public void onRequestedPermissionsGranted() {
								Globals.savePreferences(ctx, "locStatus", "1");
								Globals.setGeofenceSettings(SpaHome.this);

							}
						});
					}
				})
				.negativeButton("NO", new CustomDialog.OnNegativeButtonClick() {
					@Override
					public void negativeButtonClick(CustomDialog dialog) {
						Globals.savePreferences(ctx, "locStatus", "1");
						notificationPermission();


					}
				})
				.show();
	}

	/**
	 * Fills one module list from the array named type. Every exception is swallowed, so a bad entry
	 * leaves the list with only the entries parsed before it.
	 */
	public void modulesmethod(JSONObject modules,String type, List<ModuleModel> module){
		try {
			// Clearing first makes a reload replace the list, and a missing array leaves it empty.
			module.clear();
			JSONArray entries = modules.getJSONArray(type);
			Log.d("StringValue",entries.toString());
			for (int i=0;i<entries.length();i++){
				ModuleModel moduleModel = new ModuleModel();

				int moduleId = entries.getJSONObject(i).getInt("module_id");
				String moduleName = entries.getJSONObject(i).getString("module_name");
				moduleModel.setModule_id(moduleId);
				moduleModel.setModule_name(moduleName);
				// Every Last_min_appointments entry overwrites LASTMIN_APPT_ID and "lma", so the
				// last entry wins; for example ids 12 then 15 leave "lma" as "15". Appointments
				// and "apptid" follow the same rule.
				if(type.equals("Last_min_appointments")) {
					Globals.LASTMIN_APPT_ID = moduleId;
					Globals.savePreferences(ctx,"lma",moduleId+"");
				}
				if(type.equals("Appointments")) {
					Globals.APPT_ID = moduleId;
					Globals.savePreferences(ctx,"apptid",moduleId+"");
				}
				Log.d("StringValue",moduleId+"  "+moduleName);
				module.add(moduleModel);
			}
			Log.d("Lastimin",""+Globals.LASTMIN_APPT_ID);
		}catch (Exception e){
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Posts the given email to SALON_NEWSLETTER using the shared progress dialog.
	 */
	class NewsLetter extends AsyncTask<Void, Integer, String> {

		String mEmail;

		public NewsLetter(String mEmail) {
			this.mEmail = mEmail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(SpaHome.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return ServerMethod.postNewsLetter(ctx, Globals.SALON_NEWSLETTER, mEmail);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject json = new JSONObject(result);
				// An integer msg of 1 means success and any other number shows the error alert; a
				// reply that is not JSON with an integer msg is only printed.
				if (json.getInt("msg") == 1) {
					Utils.showIosAlert((Activity) ctx, "Success", "Your email address successfully added for Newsletter");
				} else {
					Utils.showIosAlert((Activity) ctx, "Error", "Error occured. Please try again later");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void newsLetterDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Email Address");
		alert.setMessage("Please enter your email address *By entering your email address, your email address is secure with us, and will not be shared to any third party");
		final EditText input = new EditText(this);
		alert.setView(input);
		// OK dismisses the input dialog and starts NewsLetter with the text exactly as typed;
		// Cancel only closes it.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				String email = input.getText().toString();
				new NewsLetter(email).execute();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

}
