/*
 * Takes card details for a gift card whose choices sit in GiftcardV2Model and charges the
 * discounted total through GIFTCARD_PAYMENT. On success it stores the transaction id and starts
 * SendToServer, which posts every gift card field to URL_GIFTCARD_PURCHASE in the background.
 * SendToServer then finishes the GiftcardGive1 screen and shows a thank-you alert, or shows the
 * server's message. The model, delivery_method, GiftcardGive1's static fields and
 * GiftcardPreview.whichImage must all be set before the purchase is recorded.
 */
package com.fenvarix.spaontheavenue.giftcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.giftcard2.GiftcardV2Model;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card payment of the gift card chosen in GiftcardGive1 (whose choices are in GiftcardV2Model), for
 * the gateways charged by the salon's server. "promocode" is the promo percentage and "auth_type"
 * the gateway mode. After the payment SendToServer records the gift card.
 */
public class GiftcardGive2 extends Activity {

	/**
	 * Static and read only in SendToServer; it is sent empty unless it is assigned before the
	 * purchase is recorded.
	 */
	public static String delivery_method = "";

	/**
	 * The discounted amount, kept as text so pay() sends exactly what the screen shows.
	 */
	String total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_checkout);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Payment");
		int promo = getIntent().getIntExtra("promocode", 0);
		// Promo is a whole percentage off the total price: 50 with promo 10 gives 50 * 90 / 100 =
		// 45.0 before formatting; a non-numeric price makes parseDouble throw.
		total = Globals.getTwoDigitDecimalValue(Double.parseDouble(GiftcardV2Model.giftcard_total_price) * (100 - promo) / 100);
		((TextView) findViewById(R.id.cartAmount)).setText("Gift Card:  $" + GiftcardV2Model.giftcard_value);
		((TextView) findViewById(R.id.shippingAmount)).setText("Shipping:  $" + GiftcardV2Model.giftcard_shipping_charges);
		((TextView) findViewById(R.id.tax)).setText("Discount:  " + GiftcardV2Model.giftcard_special_discount + "%" + (promo > 0 ? " + promo " + promo + "%" : ""));
		((TextView) findViewById(R.id.total)).setText("Total Amount:  $" + total);
		// The promo entry views of the shared checkout layout are hidden, since the promo arrives
		// already applied.
		for (int id : new int[]{R.id.promoCode, R.id.apply, R.id.promocode_status}) {
			findViewById(id).setVisibility(View.GONE);
		}
		findViewById(R.id.checkout).setOnClickListener(v -> pay());
	}

	void pay() {
		// Fields are trimmed, then month and year are padded: "3" and "27" become "03" and "2027",
		// which matches the two-digit/four-digit pattern below.
		String number = text(R.id.cardNum), month = text(R.id.cardExp_month), year = text(R.id.cardExp_year), cvv = text(R.id.cardCode);
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (year.length() == 2) {
			year = "20" + year;
		}
		// Checks run one at a time and return on the first failure, so only one alert shows.
		if (number.length() == 0) {
			Utils.showIosAlert(this, "", "Please enter card number");
			return;
		}
		if (!(month + "/" + year).matches("([0-9]{2})/([0-9]{4})")) {
			Utils.showIosAlert(this, "", "Please enter valid card expiry date");
			return;
		}
		if (cvv.length() < 3 || cvv.length() > 4) {
			Utils.showIosAlert(this, "", "Please enter valid cvv");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salon_id", Globals.SALON_ID + "");
		params.put("gateway", Globals.PAYMENT_METHOD + "");
		// A missing auth_type extra is sent as the text "null", because String.valueOf turns a
		// null reference into that.
		params.put("auth_type", String.valueOf(getIntent().getStringExtra("auth_type")));
		params.put("amount", total);
		params.put("card_number", number);
		params.put("exp_month", month);
		params.put("exp_year", year);
		params.put("cvv", cvv);
		params.put("name", GiftcardV2Model.y_name);
		params.put("email", GiftcardV2Model.y_email);
		final ProgressDialog pd = Globals.showProgressDialog(this);
		Utils.makeServiceCall(this, Globals.GIFTCARD_PAYMENT, params, response -> {
			// Dismissed first in the callback, whatever the response holds.
			pd.dismiss();
			try {
				JSONObject obj = new JSONObject(response);
				if (obj.getBoolean("status")) {
					// Stored in the model before SendToServer starts, because its background step
					// reads it from there.
					GiftcardV2Model.transantion_id = obj.getString("transaction_id");
					new SendToServer(this).execute("");
				} else {
					Utils.showIosAlert(this, "Payment", obj.getString("msg"));
				}
			} catch (JSONException e) {
				// A body that isn't JSON, or that lacks status, msg or transaction_id, ends here.
				e.printStackTrace();
				Utils.showIosAlert(this, "", "Error processing the payment, please try again!");
			}
		});
	}

	String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/**
	 * Records the paid gift card (GiftcardV2Model, delivery_method) so the salon sends or
	 * prepares it, then closes the purchase screens.
	 */
	public static class SendToServer extends AsyncTask<String, Void, String> {
		/**
		 * Used for the dialogs, and compared in onPostExecute so it is never the screen that gets
		 * finished.
		 */
		final Activity activity;
		ProgressDialog pd;

		public SendToServer(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			pd = new CustomProgressDialog(activity);
			pd.setMessage("Sending..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Each row is a name and a value; custom_image is filled only when
			// GiftcardPreview.whichImage is 1. total is the price before the promo, which goes
			// separately as promo_percentage, taken from GiftcardGive1.
			String[][] values = {{"salon_id", Globals.SALON_ID + ""}, {"transaction_id", GiftcardV2Model.transantion_id},
					{"recipient_name", GiftcardV2Model.r_name}, {"recipient_email", GiftcardV2Model.r_email},
					{"message", GiftcardV2Model.g_message}, {"sender_name", GiftcardV2Model.y_name},
					{"sender_email", GiftcardV2Model.y_email}, {"amount", GiftcardV2Model.giftcard_value},
					{"discount", GiftcardV2Model.giftcard_special_discount}, {"total", GiftcardV2Model.giftcard_total_price},
					{"promo_percentage", GiftcardGive1.promocode_percentage + ""},
					{"shipping_cost", GiftcardV2Model.giftcard_shipping_charges}, {"delivery_method", delivery_method},
					{"send_date", GiftcardV2Model.g_delivery_date}, {"shipping_firstname", GiftcardV2Model.shp_f_name},
					{"shipping_lastname", GiftcardV2Model.shp_l_name}, {"shipping_phone", GiftcardV2Model.shp_phone},
					{"shipping_address", GiftcardV2Model.shp_address}, {"shipping_city", GiftcardV2Model.shp_city},
					{"shipping_state", GiftcardV2Model.shp_state}, {"shipping_zip", GiftcardV2Model.shp_zipcode},
					{"image", GiftcardV2Model.g_image},
					{"custom_image", GiftcardPreview.whichImage == 1 ? GiftcardGive1.userselectedImageName : ""}};
			for (String[] value : values) {
				params.add(new BasicNameValuePair(value[0], value[1]));
			}
			// Runs off the main thread; its result string is what onPostExecute parses.
			return ServerMethod.postParams(Globals.URL_GIFTCARD_PURCHASE, params);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getBoolean("status")) {
					// Finishes the GiftcardGive1 screen left open, unless it is the activity that
					// will show the alert.
					if (GiftcardGive1.activity != null && GiftcardGive1.activity != activity) {
						GiftcardGive1.activity.finish();
					}
					Utils.showIosAlertAndGoBack(activity, Globals.SALON_NAME, "Thank you! Your gift card has been purchased.");
				} else {
					Utils.showIosAlert(activity, "", obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(activity, "", "Error occured. Please try again later.");
			}
		}
	}
}
