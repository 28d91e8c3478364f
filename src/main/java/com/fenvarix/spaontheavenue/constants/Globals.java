/*
 * Holds the server addresses, all built on one base address and mostly carrying the salon's
 * number. It also holds mutable static state that screens set and read across the app, such as the
 * cart, the home-screen lists and the login-flow flags. The helpers wrap the shared preference
 * store, check and format input, build dialogs, and start flows such as online booking and the
 * appointment choices. An appointment choice leads to a stored web page, the in-app booking, the
 * request form, or GetAvailableAppts, which fills AvailableApptList's shared list on a background
 * thread before opening that screen. None of the static state is synchronized.
 */
package com.fenvarix.spaontheavenue.constants;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.Reservation;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.Staff2;
import com.fenvarix.spaontheavenue.adapters.SocialitemsAdaptor;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.fenvarix.spaontheavenue.appointments.AvailableApptObj;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.helpers.LocationActivity;
import com.fenvarix.spaontheavenue.pojos.CartProduct;
import com.fenvarix.spaontheavenue.pojos.SalonHours;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;
import com.squareup.picasso.Picasso;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide constants, shared state and helpers.
 */
public class Globals {

	/**
	 * Every per-salon address below embeds this number when the class loads; getSalonId and
	 * getReviewSaveUrl use it too.
	 */
	public static final int SALON_ID = 1001;
	public static final int SALON_ID_GC = SALON_ID;

	// Every server address is built on BASE_URL; the JVM property "spa.backend" points it elsewhere.
	public static final String BASE_URL = System.getProperty("spa.backend", "https://backend.example/");

	/**
	 * BASE_URL is read once, when Globals first loads, so setting the property later changes none
	 * of these addresses.
	 */
	public static final String APP_CONFIG = BASE_URL + "appconfig";
	public static final String WEBSITE_SETTING = BASE_URL + "websitesettings/";
	/**
	 * Callers add a further path part to addresses ending in "/"; for example, getGalleryURL
	 * appends GALLERY_ID and "/".
	 */
	public static final String ALL_SALON_DATA = BASE_URL + "salondata/" + SALON_ID + "/";
	public static final String PUSH_TOKEN = BASE_URL + "pushtoken/" + SALON_ID + "/";
	public static final String URL_NOTIFICATIONS = BASE_URL + "notifications/" + SALON_ID;
	public static final String URL_CHECK_VERSION = BASE_URL + "appversion/" + SALON_ID + "/";
	public static final String ABOUT_US = BASE_URL + "aboutus/" + SALON_ID + "/";
	public static final String CONTACT_US = BASE_URL + "contactus/" + SALON_ID + "/";
	public static final String SALON_NEWSLETTER = BASE_URL + "newsletter/" + SALON_ID + "/";
	public static final String SAVE_SETTINGS = BASE_URL + "settings/" + SALON_ID + "/";
	public static final String IMAGE_UPLOAD = BASE_URL + "uploads/";
	public static final String GALLERY_DYN = BASE_URL + "gallery/";
	public static final String MULTI_GALLERY_DYN = BASE_URL + "multigallery/";
	public static final String BEFORE_AFTER = BASE_URL + "beforeafter/";

	public static final String APPT_ADD_DYN = BASE_URL + "appointments/add/";
	public static final String APPT_LIST_DYN = BASE_URL + "appointments/list/";
	public static final String LASTMIN_APPTS_DYN = BASE_URL + "lastminappts/";
	public static final String STAFF2_URL_DYN = BASE_URL + "staff/";
	public static final String MENU_DYN = BASE_URL + "menu/";
	public static final String MENU_DETAILS_DYN = BASE_URL + "menudetails/";
	public static final String SPECIALS_DYN = BASE_URL + "specials/";
	public static final String ADD_TO_WALLET = BASE_URL + "wallet/add/";
	public static final String MY_WALLET = BASE_URL + "wallet/list/";
	public static final String EVENTS_DYN = BASE_URL + "events/";
	public static final String BLOG_DYN = BASE_URL + "blog/";
	public static final String URL_VIDEOS = BASE_URL + "videos/" + SALON_ID + "/";

	/**
	 * The booking endpoints used by BookOnline and BookConfirm. Categories take the salon id as a
	 * form field; slots and confirm take a JSON body.
	 */
	public static final String NEW_OB_CAT_SERVICE = BASE_URL + "onlinebooking/categories/";
	public static final String NEW_OB_SLOTS = BASE_URL + "onlinebooking/slots/";
	public static final String NEW_OB_CONFIRM_APPOINTMENT = BASE_URL + "onlinebooking/confirm/";
	public static final String URL_PROVIDERS1 = BASE_URL + "onlinebooking/providers/";
	public static final String GROUP_LIST = BASE_URL + "onlinebooking/grouplist/";

	public static final String URL_LOTTERY_TRAIL = BASE_URL + "lottery/trial/" + SALON_ID + "/";
	public static final String URL_LOTTERY_CHECK = BASE_URL + "lottery/check/" + SALON_ID + "/";
	public static final String URL_LOTTERY_SUBMIT_WINNER = BASE_URL + "lottery/winner/" + SALON_ID + "/";

	public static final String LOYALTY_REGISTER = BASE_URL + "loyalty/register/";
	public static final String LOYALTY_USER_PUNCH = BASE_URL + "loyalty/punch/";
	public static final String LOYALTY_USER_PUNCH_LOGIN = BASE_URL + "loyalty/punchlogin/" + SALON_ID + "/";
	public static final String LOYALTY_SET_USER_PUNCH = BASE_URL + "loyalty/setpunch/";
	public static final String LOYALTY_POINTS = BASE_URL + "loyalty/points/" + SALON_ID + "/";

	public static final String REVIEW_SAVE = BASE_URL + "reviews/save/";
	public static final String REVIEWS_LIST = BASE_URL + "reviews/list/";
	public static final String URL_REVIEWS_TNC = BASE_URL + "reviews/terms/" + SALON_ID + "/";

	public static final String PROD_URL_PAYMENT_INFO = BASE_URL + "products/paymentinfo/" + SALON_ID + "/";
	public static final String PROD_URL_PAYMENT = BASE_URL + "products/payment/" + SALON_ID + "/";
	public static final String PROD_ORDER = BASE_URL + "products/order/";
	public static final String PROD_CATEGORIES = BASE_URL + "products/categories/";
	public static final String PROD_LIST = BASE_URL + "products/list/";

	public static final String URL_SLC_APPTS = BASE_URL + "integration/slcappts/" + SALON_ID + "/";
	public static final String INTEGRATION_MYSTYLISTS = BASE_URL + "integration/mystylists/" + SALON_ID + "/";
	public static final String INTEGRATION_CLIENT_PRESCRIPTIONS = BASE_URL + "integration/prescriptions/";
	public static final String INTEGRATION_PRESC_PRODS = BASE_URL + "integration/prescriptionproducts/";
	public static final String INTEGRATION_PRESC_PROD_ORDER = BASE_URL + "integration/pickproduct/";
	public static final String INTEGRATION_PRESC_ALL_PRODS_ORDER = BASE_URL + "integration/pickallproducts/";
	public static final String INTEGRATION_REG_TERMS = BASE_URL + "integration/terms/" + SALON_ID + "/";
	public static final String INTEGRATION_REG_PRIVACY = BASE_URL + "integration/privacy/" + SALON_ID + "/";
	public static final String USER_REGISTER = BASE_URL + "integration/register/" + SALON_ID + "/";
	public static final String USER_LOGIN = BASE_URL + "integration/login/" + SALON_ID + "/";
	public static final String INTEGRATION_LINK_ACCOUNT = BASE_URL + "integration/linkaccount/" + SALON_ID + "/";
	public static final String URL_CHECK_IN = BASE_URL + "integration/checkin/" + SALON_ID + "/";
	public static final String GET_MY_PROFILE = BASE_URL + "integration/profile/get/";
	public static final String PUT_MY_PROFILE = BASE_URL + "integration/profile/update/";
	public static final String DELETE_ACCOUNT = BASE_URL + "integration/deleteaccount/";

	public static final String URL_REFERAL_GET_REFID = BASE_URL + "referrals/refid/" + SALON_ID + "/";
	public static final String URL_REFERAL_LINK = BASE_URL + "referrals/link/";
	public static final String URL_REFERRAL_INFO = BASE_URL + "referrals/info/" + SALON_ID + "/";
	public static final String URL_REFERAL_CHECK_VOUCHER = BASE_URL + "referrals/checkvoucher/" + SALON_ID + "/";
	public static final String URL_REFERAL_CHECK_MULTIPLE_VOUCHERS = BASE_URL + "referrals/vouchers/" + SALON_ID + "/";
	public static final String URL_REFERED_FRIEND_LIST = BASE_URL + "referrals/friends/" + SALON_ID + "/";
	public static final String REFERRAL_REWARDS = BASE_URL + "referrals/rewards/" + SALON_ID + "/";
	public static final String REFERRAL_SENT = BASE_URL + "referrals/sent/" + SALON_ID + "/";
	public static final String REFERRAR_ADD = BASE_URL + "referrals/referrer/" + SALON_ID + "/";

	public static final String URL_CHECK_GIFTCARD = BASE_URL + "giftcards/check/" + SALON_ID + "/";
	public static final String URL_GIFTCARD_DETAILS = BASE_URL + "giftcards/details/" + SALON_ID + "/";
	public static final String URL_GIFTCARD_DROPDOWN = BASE_URL + "giftcards/settings/" + SALON_ID + "/";
	public static final String URL_GIFTCARD_IMAGES = BASE_URL + "giftcards/images/";
	public static final String GIFTCARD_PAYMENT = BASE_URL + "giftcards/payment/" + SALON_ID + "/";
	public static final String URL_GIFTCARD_PURCHASE = BASE_URL + "giftcards/purchase/" + SALON_ID + "/";
	public static final String PROMO_APPLY = BASE_URL + "giftcards/promocode/";
	public static final String URL_AMEX = BASE_URL + "amex/";

	public static final String SALON_URL = BASE_URL + "salon/" + SALON_ID + "/";
	public static final String SALON_FB_URL = SALON_URL + "facebook/";
	public static final String SALON_TWITTER_URL = SALON_URL + "twitter/";
	public static final String SALON_INSTAGRAM_URL = SALON_URL + "instagram/";
	/**
	 * A package name follows this address. goPlayStore falls back to it when no app opens the
	 * market address.
	 */
	public static final String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_SHARE = "https://www.amazon.com/gp/mas/dl/android?p=";

	// Set from R.string.app_name by the splash screen.
	public static String SALON_NAME = "";
	public static String RegistrationId = "";

	// 1 turns on the salon-software login (account, check-in, referrals, loyalty sign-in); 1 also
	// picks BookLogin over CustomLogin as the login screen.
	public static int IS_INTEGRATION_ENABLED = 1;
	public static int LOGIN_SCREEN_TYPE = 1;
	// What the login screen goes on to after signing in, and which account feature asked for it.
	public static int LOGIN_TYPE = 0;
	public static int isAccorReferorCheckin = 0;

	public static int salon_geo_data = 0;
	public static int LASTMIN_APPT_ID = 0;
	public static int APPT_ID = 0;
	public static int STAFF_ID_2 = 0;
	public static int currentMenuId = 0;
	public static int PAYMENT_METHOD = 0;
	public static int GALLERY_ID = 0;
	public static int GALLERY_ID_1 = 1, GALLERY_ID_2 = 2, GALLERY_ID_3 = 3, GALLERY_ID_4 = 4, GALLERY_ID_5 = 5;
	public static boolean fromApptorMenu = false;
	public static boolean addDayToCal = true;

	// The special or blog post last opened, for sharing from the header.
	public static String Special_Image = "", Specials_Title = "", Specials_Desc = "";
	public static String Blog_Image = "", Blog_Title = "", Blog_Desc = "";

	// Filled by the home screen from the salon data.
	public static List<SocialModel> socialmodels = new ArrayList<>();
	public static List<SocialModel> reviewsmodels = new ArrayList<>();
	public static List<SalonHours> salonHours = new ArrayList<>();
	public static List<ModuleModel> menu = new ArrayList<>();
	public static List<ModuleModel> gallery = new ArrayList<>();
	public static List<ModuleModel> m_gallery = new ArrayList<>();
	public static List<ModuleModel> events = new ArrayList<>();
	public static List<ModuleModel> staff2 = new ArrayList<>();
	public static List<ModuleModel> last_min_appointment = new ArrayList<>();
	public static List<ModuleModel> appointments = new ArrayList<>();
	public static List<ModuleModel> specials = new ArrayList<>();
	public static List<ModuleModel> Salon_Blog = new ArrayList<>();

	/**
	 * getTotalPrice and deleteProductAtIndex work on this list.
	 */
	public static List<CartProduct> cartList = new ArrayList<>();
	// Screens of the login and checkout flows, finished together when the flow completes.
	public static List<Activity> savedActivities = new ArrayList<>();

	public static void log(Object tag, String message) {
		// A String tag is used as it is, null gives "Globals", and any other object gives its
		// class name, so an activity logs under its fully qualified class name.
		Log.d(tag instanceof String ? (String) tag : tag == null ? "Globals" : tag.getClass().getName(), message);
	}

	public static void log(String message) {
		Log.d("Globals", message);
	}

	public static void logWsDetails(String url, List<NameValuePair> params, String response) {
		Log.d("WS", url + "\nparams : " + params + "\nresponse : " + response);
	}

	/**
	 * Same store as Utils' preferences. Returns "" for a key never saved.
	 */
	public static void savePreferences(Context ctx, String key, String value) {
		Utils.savePreferences(ctx, key, value);
	}

	public static String loadPreferences(Context ctx, String key) {
		return Utils.loadPreferences(ctx, key);
	}

	public static boolean haveInternet(Context ctx) {
		return NetworkGlobals.haveInternet(ctx);
	}

	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSalonId() {
		return String.valueOf(SALON_ID);
	}

	public static String getSlcId(Context ctx) {
		return loadPreferences(ctx, "slc_id");
	}

	public static String getClientId(Context ctx) {
		return loadPreferences(ctx, "client_id");
	}

	public static boolean isUserLoggedIn(Context ctx) {
		// Login is judged by the stored slc_id, not the client id. A blank or whitespace-only
		// value counts as logged out.
		return getSlcId(ctx).trim().length() > 0;
	}

	public static String getApplicationName(Context ctx) {
		return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
	}

	public static float getVersionFloat(Context ctx) {
		try {
			// A versionName such as "2.5" gives 2.5. One that isn't a plain number, such as
			// "2.5.1", or any failed lookup gives 0.
			return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isKindleFire() {
		return Build.MANUFACTURER.equals("Amazon");
	}

	public static boolean appInstalledOrNot(Context ctx, String packageName) {
		try {
			// GET_ACTIVITIES only widens what is fetched; the package counts as missing only when
			// the lookup throws NameNotFoundException.
			ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isTopActivity(Context ctx, Class<?> cls) {
		// Only the most recent task is asked for, and the class name must match exactly; an empty
		// task list gives false. Since Android 5.0 this call only sees the app's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& tasks.get(0).topActivity.getClassName().equals(cls.getName());
	}

	public static boolean emailValidate(String email) {
		// The address is trimmed before matching, so surrounding spaces pass; null gives false.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * A phone number with 10 to 15 digits, e.g. "(555) 555-0100" or "+15555550100".
	 */
	public static boolean isValidMobile(String phone) {
		// Both the platform phone pattern and the digit count must pass: "(555) 555-0100" strips
		// to 10 digits and can pass, while "555-0100" strips to 7 and fails.
		return phone != null && Patterns.PHONE.matcher(phone).matches()
				&& phone.replaceAll("\\D", "").length() >= 10 && phone.replaceAll("\\D", "").length() <= 15;
	}

	public static String base64Encode(String text) {
		// NO_WRAP keeps the result on one line however long the text is.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static <T> T getSpecificVo(String json, Class<T> cls) {
		return Utils.getSpecificVo(json, cls);
	}

	/**
	 * Formats with "." and no grouping whatever the locale, e.g. 12.5 gives "12.50".
	 */
	public static String getTwoDigitDecimalValue(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" date-time. A value that does not parse gives the current time.
	 */
	public static Date formatDate(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
		} catch (Exception e) {
			return new Date();
		}
	}

	/**
	 * Re-formats a date, e.g. ("2024-05-01", "yyyy-MM-dd", "MMM dd, yyyy") gives "May 01, 2024". A
	 * date that does not match inPattern is returned unchanged.
	 */
	public static String formatDateStr(String date, String inPattern, String outPattern) {
		try {
			// A new SimpleDateFormat is built on each call, so concurrent callers share no
			// formatter state. Locale.US keeps month names and AM/PM in English.
			return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(date));
		} catch (Exception e) {
			// Any failure returns the input as given, null included.
			return date;
		}
	}

	/**
	 * "14:30:00" gives "02:30 PM".
	 */
	public static String convetTo12formatWithSeconds(String time) {
		// Input without seconds, such as "14:30", fails the pattern and comes back unchanged.
		return formatDateStr(time, "HH:mm:ss", "hh:mm a");
	}

	public static float getTotalPrice() {
		// Sums price times quantity over the cart: an empty cart gives 0, and a price of 12.5 with
		// quantity 2 adds 25.
		float total = 0;
		for (CartProduct product : cartList)
			total += product.getPrice() * product.getQuantity();
		return total;
	}

	public static void deleteProductAtIndex(int index) {
		// An index outside the cart is ignored instead of throwing.
		if (index >= 0 && index < cartList.size())
			cartList.remove(index);
	}

	public static String getGalleryURL() {
		// GALLERY_ID is read at call time, so a value of 3 gives the gallery address followed by
		// "3/".
		return GALLERY_DYN + GALLERY_ID + "/";
	}

	public static String getReviewSaveUrl(Context ctx) {
		return REVIEW_SAVE + SALON_ID + "/";
	}

	/**
	 * The week from the salon data, one day a line such as "Monday: 09:00 AM - 07:00 PM", a day
	 * without times as closed. Before the week is known, the salon's own hours text.
	 */
	public static String getSalonHours(Context ctx) {
		String hours = loadPreferences(ctx, "salon_hours");
		// The "salon_hours" text is used first, then "hours". When both are empty, a fixed notice
		// is returned instead.
		if (hours.length() == 0)
			hours = loadPreferences(ctx, "hours");
		return hours.length() > 0 ? hours : "No salon hours available.";
	}

	/**
	 * The portfolio shows when both the salon ("show_portfolio_for_salon") and the provider say "Yes".
	 */
	public static boolean showPortfolioIcon(Context ctx, String staffFlag) {
		// Both values compare without regard to case, so "YES" counts. An unset salon setting is
		// empty and hides the portfolio.
		return "yes".equalsIgnoreCase(loadPreferences(ctx, "show_portfolio_for_salon")) && "yes".equalsIgnoreCase(staffFlag);
	}

	public static void loadUrlInWebView(Context ctx, String title, String url) {
		SpaHome.loadUrlInWebView(ctx, title, url);
	}

	public static void setImageFromUrl(Context ctx, String url, ImageView imageView) {
		// Picasso shows the loading icon until the downloaded image reaches imageView.
		Picasso.get().load(url).placeholder(R.drawable.loading_icon).into(imageView);
	}

	public static ProgressDialog showProgressDialog(Context ctx) {
		// The dialog is shown at once and returned, so the caller can dismiss it later.
		ProgressDialog pd = new CustomProgressDialog(ctx);
		pd.setMessage("Please wait..");
		pd.show();
		return pd;
	}

	/**
	 * Builds, without showing, a dialog that only its two buttons close.
	 */
	public static Dialog showAlertAndGoBackPublic(Activity activity, String title, String message, String positive,
												  String negative, CustomDialogButtonClicksListener listener) {
		return Utils.generateIosDialog(activity, title, message, positive, negative, listener, R.color._1375e2);
	}

	public static void goPlayStore(final Context ctx, String title, String message) {
		new CustomDialog(ctx).title(title).message(message)
				.positiveButton("Update", dialog -> {
					try {
						// The store app is tried first. When nothing handles the market address,
						// ActivityNotFoundException opens the web store page instead.
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
					} catch (ActivityNotFoundException e) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_SHARE + ctx.getPackageName())));
					}
				})
				.negativeButton("Later", dialog -> {
				}).show();
	}

	/**
	 * A list of choices in a dialog that opens with the system's dialog animation. Tapping a choice
	 * closes the dialog and reports it.
	 */
	public static void showAnimatedCustomDialogsocial(String title, boolean cancelable, Activity activity, List<String> items,
													  SocialitemsAdaptor.OnItemClickListener listener, int drawable) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// This is 16 dp in pixels, for example 32 at a density of 2. It is used for the padding
		// and for the gap between icon and title.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		TextView tvTitle = new TextView(activity);
		tvTitle.setText(title);
		tvTitle.setTextSize(18);
		// drawable sits to the left of the title; a value of 0 shows no icon.
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		tvTitle.setCompoundDrawablePadding(padding);
		layout.addView(tvTitle);
		RecyclerView rvItems = new RecyclerView(activity);
		rvItems.setLayoutManager(new LinearLayoutManager(activity));
		// The adapter is handed the dialog, which is how a tap closes it.
		rvItems.setAdapter(new SocialitemsAdaptor(dialog, items, listener));
		layout.addView(rvItems);
		dialog.setContentView(layout);
		// Window size and animation are set after setContentView and before show, so the dialog
		// opens at full width and at its content's height.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		dialog.show();
	}

	public static void showAnimatedCustomDialogShopGift(String title, boolean cancelable, Activity activity, List<String> items,
														SocialitemsAdaptor.OnItemClickListener listener, int drawable) {
		showAnimatedCustomDialogsocial(title, cancelable, activity, items, listener, drawable);
	}

	/**
	 * Registers, or removes, the alert that fires when the device comes within salon_geo_data metres
	 * of the salon. It is on when the "geo_value" setting (default on) is on and location is allowed.
	 */
	public static void setGeofenceSettings(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Intent intent = new Intent(LocationActivity.ACTION_GEOFENCE).setPackage(ctx.getPackageName());
		// The same action, package and request code 0 give the same PendingIntent on each call, so
		// removing it cancels an alert added by an earlier call. From Android 12 a mutability flag
		// is required, and MUTABLE lets the system add its extras when the alert fires.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
		// The alert is removed on every call, so turning the setting off or withdrawing location
		// permission leaves no stale alert, and adding it again doesn't register it twice.
		locationManager.removeProximityAlert(pendingIntent);
		boolean geoOn = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("geo_value", true);
		if (geoOn && salon_geo_data > 0 && ActivityCompat.checkSelfPermission(ctx,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				// The salon's coordinates are parsed from SpaHome's text, and -1 means the alert
				// never expires. Coordinates that fail to parse are logged and no alert is added.
				locationManager.addProximityAlert(Double.parseDouble(SpaHome.lat), Double.parseDouble(SpaHome.lon),
						salon_geo_data, -1, pendingIntent);
			} catch (NumberFormatException e) {
				log("setGeofenceSettings : " + e.getMessage());
			}
		}
	}

	/**
	 * The in-app online booking, or the login first, as from the home screen.
	 */
	public static void bookOnline(Context ctx) {
		if (!haveInternet(ctx)) {
			// The cast means ctx must be an Activity for this alert.
			Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
			return;
		}
		isAccorReferorCheckin = 4;
		Staff2.bookOnline(ctx);
	}

	/**
	 * The appointment choices the salon offers in its booking types: "Book Online", "Request a new
	 * Appt" and, when withLastMinute, "Last Minute Appts". One choice opens directly. preselected is
	 * "staff@<name>" for a service provider or a service name; it is filled into the request form with
	 * serviceCategory and menuId.
	 */
	public static void appts(final Context ctx, boolean withLastMinute, final String preselected,
							 final String serviceCategory, final String menuId) {
		// Choices are found by substring in the stored text and are always listed in this order,
		// whatever order the salon stores them in.
		String bookingTypes = loadPreferences(ctx, "booking_types");
		final List<String> choices = new ArrayList<>();
		if (bookingTypes.contains("Book Online"))
			choices.add("Book Online");
		if (bookingTypes.contains("Request a new Appt"))
			choices.add("Request a new Appt");
		if (withLastMinute && bookingTypes.contains("Last Minute Appts"))
			choices.add("Last Minute Appts");
		SocialitemsAdaptor.OnItemClickListener listener = (choice, position) -> {
			if (choice.equals("Book Online")) {
				// A stored booking page takes priority over the in-app booking.
				String apptUrl = loadPreferences(ctx, "appt_url");
				if (apptUrl.length() > 0)
					loadUrlInWebView(ctx, "Book Online", apptUrl);
				else
					bookOnline(ctx);
			} else if (choice.equals("Request a new Appt")) {
				Intent intent = new Intent(ctx, Reservation.class);
				// A "staff@" prefix marks a provider, so "staff@X" sends stylist_name "X". Any
				// other non-empty text is sent as a service name with its category, and empty text
				// adds neither.
				if (preselected.startsWith("staff@"))
					intent.putExtra("stylist_name", preselected.substring("staff@".length()));
				else if (preselected.length() > 0)
					intent.putExtra("service_name", preselected).putExtra("requested_service_cat", serviceCategory);
				if (menuId.length() > 0)
					intent.putExtra("menu_id", menuId);
				ctx.startActivity(intent);
			} else {
				// Last minute appointments are the only remaining choice.
				new GetAvailableAppts(ctx).execute();
			}
		};
		// With no choices, an alert says none were found. With one, the listener runs at once with
		// position 0 and the dialog is skipped. ctx must be an Activity for both the alert and the
		// dialog.
		if (choices.isEmpty())
			Utils.showIosAlert((Activity) ctx, "Appointments", "Not found");
		else if (choices.size() == 1)
			listener.onItemClick(choices.get(0), 0);
		else
			showAnimatedCustomDialogsocial("Appointments", true, (Activity) ctx, choices, listener, R.drawable.ic1);
	}

	/**
	 * Loads the salon's last minute openings into AvailableApptList and opens it, or says none were
	 * found.
	 */
	public static class GetAvailableAppts extends AsyncTask<Void, Void, String> {
		/**
		 * Kept for the whole run, for the progress dialog, the preference read and the final
		 * screen start.
		 */
		private final Context ctx;
		private ProgressDialog pd;

		public GetAvailableAppts(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog that fails to show is only logged and the load still goes ahead, in which
			// case pd may stay null.
			try {
				pd = showProgressDialog(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The last minute list is addressed by the stored "lma" value placed after
			// LASTMIN_APPTS_DYN.
			String json = ServerMethod.postGetAvailableAppts(LASTMIN_APPTS_DYN + loadPreferences(ctx, "lma") + "/");
			// AvailableApptList's shared list is cleared on this background thread before parsing,
			// so a failed load leaves it empty or partly filled, never holding the previous
			// results.
			AvailableApptList.availableApt.clear();
			try {
				JSONObject mainObj = new JSONObject(json);
				// Records are read only when "msg" is "true" in any case. Each record must carry
				// all six fields; otherwise getString throws and the remaining records are
				// skipped.
				if (mainObj.getString("msg").equalsIgnoreCase("true")) {
					JSONArray records = mainObj.getJSONArray("appt_list");
					for (int i = 0; i < records.length(); i++) {
						JSONObject child = records.getJSONObject(i);
						AvailableApptObj apptObj = new AvailableApptObj();
						apptObj.setAppt_id(child.getString("avail_appts_id"));
						apptObj.setDate(child.getString("date"));
						apptObj.setTime(child.getString("time"));
						apptObj.setService(child.getString("service"));
						apptObj.setWith(child.getString("with"));
						apptObj.setNotes(child.getString("notes"));
						AvailableApptList.availableApt.add(apptObj);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// This sits inside try because pd can be null when the dialog failed to show.
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty reply is reported as an error, and a parsed but empty list as no openings.
			// Otherwise the list screen opens with NEW_TASK, so a context that isn't an Activity
			// can start it.
			if (result.length() == 0)
				Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
			else if (AvailableApptList.availableApt.isEmpty())
				Utils.showIosAlert((Activity) ctx, SALON_NAME, "No Last Minute Appts Found");
			else
				ctx.startActivity(new Intent(ctx, AvailableApptList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

}
