/*
 * Wraps Apache HttpClient behind two private funnels: execute sends any request and turns failures
 * into an empty string, and the post overloads build UTF-8 form bodies from lists or from
 * name/value argument pairs. The public methods mostly name the form fields for one endpoint and
 * pass through those funnels. postJson sends JSON instead, and makeServiceCall moves the same form
 * POST onto an AsyncTask. Where a method takes no salon or device id, it reads them from Globals.
 * Each request uses a new DefaultHttpClient, so no cookies or connections carry over between
 * calls.
 */
package com.fenvarix.spaontheavenue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking calls to the salon server, to be run off the main thread (makeServiceCall excepted).
 * Each returns the answer's body as text, or "" when the server cannot be reached or answers
 * with an error status; never null. Parameters go as a UTF-8 form unless stated otherwise.
 */
public class ServerMethod {
	private static final String TAG = "ServerMethod";

	/**
	 * Any status below 400 returns the body, decoded as UTF-8 unless the answer names a charset;
	 * 400 and above give the same empty string as a network failure.
	 */
	private static String execute(HttpUriRequest request) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() >= 400)
				return "";
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.d(TAG, "request failed : " + request.getURI(), e);
			return "";
		}
	}

	private static String post(String url, List<? extends NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			// Names and values are URL-encoded in UTF-8, so a space becomes +.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			Log.d(TAG, "request failed : " + url, e);
			return "";
		}
	}

	/**
	 * Form POST of name/value pairs given in turn, e.g. post(url, "slc_id", "12", "salon_id", "1001").
	 */
	private static String post(String url, String... namesAndValues) {
		// Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException to the
		// caller, because this loop sits outside any try.
		List<NameValuePair> params = new ArrayList<>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		return post(url, params);
	}

	/**
	 * A plain GET, returning the body text or an empty string as execute gives it.
	 */
	public static String getSourceCode(String url) {
		return execute(new HttpGet(url));
	}

	public static String postParams(String url, List<? extends NameValuePair> params) {
		return post(url, params);
	}

	/**
	 * The same form POST as postParams.
	 */
	public static String postData2(String url, List<? extends NameValuePair> params) {
		return post(url, params);
	}

	/**
	 * POST of a JSON body.
	 */
	public static String postJson(String url, JsonObject body) {
		try {
			HttpPost post = new HttpPost(url);
			// Set on the request so the client does not add the entity's own text/plain type; the
			// body itself is sent as UTF-8.
			post.setHeader("Content-Type", "application/json");
			post.setEntity(new StringEntity(body.toString(), "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			Log.d(TAG, "request failed : " + url, e);
			return "";
		}
	}

	/**
	 * Runs the form POST in the background and hands the answer ("" when unreachable) to the
	 * listener on the main thread.
	 */
	public static void makeServiceCall(final String url, final HashMap<String, String> params,
									   final ServiceResponseListener listener) {
		// AsyncTask must be started from the main thread; onPostExecute runs there.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				// params must not be null. HashMap iteration order is not insertion order, so the
				// field order in the body is not fixed.
				List<NameValuePair> pairs = new ArrayList<>();
				for (Map.Entry<String, String> entry : params.entrySet())
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				return post(url, pairs);
			}

			@Override
			protected void onPostExecute(String response) {
				// Gets an empty string, never null, on failure.
				listener.onServiceResponse(response);
			}
		}.execute();
	}

	/**
	 * This device's id, sent with the appointment requests it makes.
	 */
	public static String getUdid() {
		return Globals.getDeviceId(MyApplication.getAppContext());
	}

	public static String postGetAvailableAppts(String url) {
		// The salon id comes from Globals.
		return post(url, "salon_id", Globals.getSalonId());
	}

	public static String postNewsLetter(Context ctx, String url, String email) {
		return post(url, "email", email, "udid", Globals.getDeviceId(ctx));
	}

	/**
	 * Not static, unlike most methods here, so a ServerMethod object is needed even though it
	 * reads no field.
	 */
	public String addEditAppt(String url, List<BasicNameValuePair> params) {
		return post(url, params);
	}

	public String cancelAppt(String url, List<BasicNameValuePair> params) {
		return post(url, params);
	}

	/**
	 * The appointment requests made from this device.
	 */
	public String getAppointmentsList(String url) {
		// Uses this device's id taken from the application context, not from a passed context.
		return post(url, "udid", getUdid());
	}

	public String getSlcAppts(String url, String slcId) {
		return post(url, "slc_id", slcId);
	}

	public static String getClientServiceProvider(String url, String slcId, String serviceId) {
		return post(url, "slc_id", slcId, "service_id", serviceId);
	}

	public static String pickProd(String url, String slcId, String productId, String pickupDate) {
		if (url.contains("/insert_staff2_products/")) // StaffProduct passes (product id, slc_id, staff id)
			return post(url, "slc_id", productId, "product_id", slcId, "staff_id", pickupDate);
		return post(url, "slc_id", slcId, "product_id", productId, "pickup_date", pickupDate);
	}

	public static String pickAllProds(String url, String slcId, String pickupDate) {
		return post(url, "slc_id", slcId, "pickup_date", pickupDate);
	}

	public static String getProviders1(String url, String serviceId) {
		return post(url, "service_id", serviceId, "salon_id", Globals.getSalonId());
	}

	/**
	 * Links the salon-software account known by emailIris and zipOrPhone to this app's login
	 * (type, email and password, or a social login id).
	 */
	public String IrisRegister(String emailIris, String zipOrPhone, int type, String email, String password,
							   String fbid, String gmail, String twitter) {
		// type is sent as decimal text, so 2 is sent as "2".
		return post(Globals.INTEGRATION_LINK_ACCOUNT, "iris_email", emailIris, "zip", zipOrPhone,
				"type", String.valueOf(type), "email", email, "password", password, "fbid", fbid,
				"gmail", gmail, "twitter", twitter);
	}

	public static String doMillRegister(String url, String fname, String lname, String gender, String mobile,
										String home, String email, String birthday, String password,
										String confirmEmail, String confirmText, String confirmSpecial,
										String confirmCall) {
		return post(url, "fname", fname, "lname", lname, "gender", gender, "mobile", mobile, "home", home,
				"email", email, "birthday", birthday, "password", password, "confirm_email", confirmEmail,
				"confirm_text", confirmText, "confirm_special", confirmSpecial, "confirm_call", confirmCall);
	}

	public static String getMyProfile(String url, String slcId, String salonId) {
		return post(url, "slc_id", slcId, "salon_id", salonId);
	}

	/**
	 * The photo, when given, goes as a Base64 JPEG in "image".
	 */
	public static String putMyProfile(String url, String clientId, String slcId, String salonId, String fname,
									  String lname, String email, String phone, Bitmap photo) {
		// Fields are added in a fixed order, with the image last.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("slc_id", slcId));
		params.add(new BasicNameValuePair("salon_id", salonId));
		params.add(new BasicNameValuePair("fname", fname));
		params.add(new BasicNameValuePair("lname", lname));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("phone", phone));
		if (photo != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			// Quality 90 of 100. NO_WRAP keeps line breaks out of the Base64, and the form
			// encoding then escapes its +, / and = characters.
			params.add(new BasicNameValuePair("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
		}
		return post(url, params);
	}

	public static String postReferedList(String url, String email) {
		return post(url, "email", email);
	}

	public static String getClientRefInfo(Context ctx, String url, String slcId, String clientId) {
		// The salon id comes from Globals, not from the arguments.
		return post(url, "slc_id", slcId, "client_id", clientId, "salon_id", Globals.getSalonId());
	}

	public static String doStripePayment(String url, String stripeToken, String amountCents) {
		// The amount is sent as given; nothing here converts it.
		return post(url, "stripe_token", stripeToken, "amount", amountCents);
	}

	public static String postOrder(String url, String amount, String clientId, String salonId, String slcId,
								   String fname, String lname, String email, String phone, String products,
								   String shippingAddress, String total, String tax, String taxAmount,
								   String billingAddress, String subTotal, String transactionId) {
		// Every value, totals included, is sent as text exactly as given.
		return post(url, "amount", amount, "client_id", clientId, "salon_id", salonId, "slc_id", slcId,
				"fname", fname, "lname", lname, "email", email, "phone", phone, "products", products,
				"shipping_address", shippingAddress, "total", total, "tax", tax, "tax_amount", taxAmount,
				"billing_address", billingAddress, "sub_total", subTotal, "transaction_id", transactionId);
	}
}
