/*
 * Collects card details for the cart's order, prices the order and charges it through a chain of
 * calls. onCreate loads customer and address details from preferences, builds the shipping JSON
 * and starts GetPaymentInfo, which fetches the tax rate, flat shipping fee and publishable key and
 * then calls setPaymentValues to fill in the totals. Applying a promo code runs GetPromoCode,
 * which recomputes the totals with the returned discount. Checkout validates the form and asks
 * Stripe for a card token in doStripePayment. GetTransaction then charges that token for
 * total_amount in cents and, on success, PostOrderDetails posts the order with the returned
 * transaction ID; the fields carry state between these steps, so each relies on the one before
 * having set them.
 */
package com.fenvarix.spaontheavenue.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CartCheckout extends Activity {
	Context ctx;
	EditText cardNum;
	EditText cardExpiryMonth;
	EditText cardExpiryYear;
	EditText cardCvv;
	EditText coupon;
	Button checkout;
	String customerId, slcId, clientId;
	TextView totalAmount, promocodeStatus;
	TextView tax;
	TextView subTotal, shipping;
	TextView applyBtn;
	/**
	 * sub_total, taxAmount and total_amount are written only by setPaymentValues; taxPerc holds a
	 * fraction (0.08 for 8%), not a percentage.
	 */
	float sub_total = 0, total_amount = 0, shippingAmount = 0, taxAmount = 0,
			taxPerc = 0;
	String perc, shipVal;
	String stripeToken, couponStr = "";
	/**
	 * The charge amount in cents, derived from total_amount when the card is submitted.
	 */
	int stripeCentsAmt;

	String cardNumStr, cardExpMonthStr, cardExpYearStr, cardExpStr, cardCVVStr;
	String fnameStr, lnameStr, emailStr, phoneStr, addrStr, cityStr, countryStr,
			zipStr, publishableKey, transactionID = "";
	/**
	 * productsStr is the JSON product list the cart screen saved under "productsobj"; shippingStr
	 * is built in onCreate.
	 */
	String productsStr = "", shippingStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_checkout);
		ctx = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		customerId = Globals.loadPreferences(ctx, "customer_id");
		slcId = Globals.loadPreferences(ctx, "slc_id");
		clientId = Globals.loadPreferences(ctx, "client_id");
		// Registered so that the order-success dialog can finish every saved activity together.
		Globals.savedActivities.add(this);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this,
				"CHECKOUT");
		productsStr = Globals.loadPreferences(ctx, "productsobj");
		subTotal = (TextView) findViewById(R.id.cartAmount);
		shipping = (TextView) findViewById(R.id.shippingAmount);
		applyBtn = (TextView) findViewById(R.id.apply);
		promocodeStatus = (TextView) findViewById(R.id.promocode_status);
		tax = (TextView) findViewById(R.id.tax);
		totalAmount = (TextView) findViewById(R.id.total);
		cardNum = (EditText) findViewById(R.id.cardNum);
		cardExpiryMonth = (EditText) findViewById(R.id.cardExp_month);
		cardExpiryYear = (EditText) findViewById(R.id.cardExp_year);
		coupon = (EditText) findViewById(R.id.promoCode);
		cardCvv = (EditText) findViewById(R.id.cardCode);
		checkout = (Button) findViewById(R.id.checkout);
		fnameStr = Globals.loadPreferences(ctx, "fname");
		lnameStr = Globals.loadPreferences(ctx, "lname");
		emailStr = Globals.loadPreferences(ctx, "email");
		phoneStr = Globals.loadPreferences(ctx, "phone");
		addrStr = Globals.loadPreferences(ctx, "address");
		cityStr = Globals.loadPreferences(ctx, "city");
		countryStr = Globals.loadPreferences(ctx, "country");
		zipStr = Globals.loadPreferences(ctx, "zip");

		// The address is built once from stored profile values; country_id and zone_id are fixed
		// at "1", and zone and country both take the stored country. If building fails,
		// shippingStr stays "" and is still sent with the order.
		try {
			JSONObject shipObj = new JSONObject();
			shipObj.put("firstname", fnameStr);
			shipObj.put("lastname", lnameStr);
			shipObj.put("country_id", "1");
			shipObj.put("zone_id", "1");
			shipObj.put("zone", countryStr);
			shipObj.put("address_1", addrStr);
			shipObj.put("city", cityStr);
			shipObj.put("country", countryStr);
			shipObj.put("postcode", zipStr);

			JSONObject shppongObj = new JSONObject();
			shppongObj.put("shipping_address", shipObj);
			shippingStr = shppongObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		checkout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cardNumStr = cardNum.getText().toString();
				cardExpMonthStr = cardExpiryMonth.getText().toString();
				cardExpYearStr = cardExpiryYear.getText().toString();
				cardCVVStr = cardCvv.getText().toString();

				// Pads the expiry so that, for example, month "3" and year "27" become "03" and
				// "2027". The padded values are written back so the user sees what is checked.
				if (cardExpMonthStr.length() == 1) {
					cardExpMonthStr = "0" + cardExpMonthStr;
				}

				if (cardExpYearStr.length() == 2) {
					cardExpYearStr = "20" + cardExpYearStr;
				}

				cardExpiryMonth.setText(cardExpMonthStr);
				cardExpiryYear.setText(cardExpYearStr);

				// The slash means cardExpStr is never empty, so the pattern does the real
				// rejecting. An empty month gives "/2027", which fails, while a month such as "13"
				// passes here and is left to the card check in doStripePayment.
				cardExpStr = cardExpMonthStr + "/" + cardExpYearStr;

				if (cardNumStr.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter card number", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (cardExpStr.length() == 0
						|| !cardExpStr.matches("([0-9]{2})/([0-9]{4})")) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid card expiry date",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Only the length is checked here; whether it is all digits is left to the card
				// check.
				if (cardCVVStr.length() < 3 || cardCVVStr.length() > 4) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid cvv", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// doStripePayment reads cardNumStr, cardExpStr and cardCVVStr from the fields just
				// set.
				doStripePayment();
			}
		});

		applyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so that GetPromoCode sends it and the text watcher can compare
				// later edits with the submitted code.
				couponStr = coupon.getText().toString().trim();
				new GetPromoCode().execute();
			}
		});

		coupon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clears the status message once the text no longer matches the last submitted
				// code; any discount already in the totals stays.
				String str = coupon.getText().toString().trim();

				if (!couponStr.equals(str)) {
					promocodeStatus.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// Totals and publishableKey keep their defaults until this task completes.
		new GetPaymentInfo().execute();
	}

	/**
	 * Starts again from the cart total on each call, so a new promo replaces the last one instead
	 * of stacking. With type "P", a subtotal of 50 and a discount of 10 become 45. Type "F"
	 * subtracts a flat amount only when the cart reaches the coupon's total: with a total of 40
	 * and a discount of 5, a subtotal of 50 becomes 45, but 30 stays 30. Any other type, or a zero
	 * discount, leaves the cart total as it is.
	 */
	void setPaymentValues(float discount, String type, float total) {
		sub_total = Globals.getTotalPrice();

		if (discount > 0) {
			if (type.equalsIgnoreCase("P")) {
				sub_total -= (discount / 100) * sub_total;
			} else if (type.equalsIgnoreCase("F")) {
				if (sub_total >= total) {
					sub_total -= discount;
				}
			}
		}

		// Tax is charged on the discounted subtotal. With a subtotal of 45, a taxPerc of 0.08 and
		// shipping of 5, tax is 3.6 and the total is 53.6; the labels show the raw float values
		// with no rounding to cents.
		taxAmount = taxPerc * sub_total;
		total_amount = sub_total + shippingAmount + taxAmount;

		subTotal.setText("Sub Total:  $" + sub_total);
		shipping.setText("Flat Shipping Rate:  $" + shippingAmount);
		tax.setText("Tax(" + perc + "%):  $" + taxAmount);
		totalAmount.setText("Total Amount:  $" + total_amount);
	}

	/**
	 * Loads the tax and shipping settings and the publishable key; the non-cancelable dialog
	 * blocks the screen until the response arrives.
	 */
	class GetPaymentInfo extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String s = ServerMethod
					.getSourceCode(Globals.PROD_URL_PAYMENT_INFO);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject obj = new JSONObject(result);
				perc = obj.getString("tax_value");
				shipVal = obj.getString("shipping");

				// Empty values become "0", so parsing gives zero tax or shipping instead of
				// throwing.
				if (shipVal.length() == 0) {
					shipVal = "0";
				}

				if (perc.length() == 0) {
					perc = "0";
				}

				publishableKey = obj.getString("publishable_key");

				// Converts the percentage to a fraction ("8" becomes 0.08), while perc keeps the
				// text for the tax label.
				taxPerc = (float) Float.parseFloat(perc) / 100;
				shippingAmount = Float.parseFloat(shipVal);
				// A zero discount shows the undiscounted totals.
				setPaymentValues(0f, "", 0f);
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlertAndGoBack((Activity) ctx, "",
						"Error. Please try again later", false);
			}
		}
	}

	/**
	 * Sends the code and salon ID to the promo endpoint. Status 1 means the code applied, and
	 * coupon_info carries type, discount and total as strings; any other status puts the server's
	 * error text in red.
	 */
	class GetPromoCode extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("promocode", couponStr));
			nameValuePairs.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
			return ServerMethod.postParams(Globals.PROMO_APPLY, nameValuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {				
				JSONObject responseObj = new JSONObject(result);
				int status = responseObj.getInt("status");

				if (status == 1) {
					promocodeStatus.setTextColor(Color.GREEN);
					promocodeStatus
							.setText("Promocode applied successfully.");
					
					JSONObject obj = responseObj.getJSONObject("coupon_info");
					String type = obj.getString("type");
					float discount = Float.parseFloat(obj.getString("discount"));
					float total = Float.parseFloat(obj.getString("total"));

					setPaymentValues(discount, type, total);
				} else {
					promocodeStatus.setTextColor(Color.RED);
					promocodeStatus.setText(responseObj.getString("error"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ctx, "",
						"Error occured, Please try again later..");
			}
		}
	}

	// Base64-encodes and reverses the string, five times over.
	String encryptCard(String original) {
		String encodedStr = original;
		for (int i = 0; i < 5; i++) {
			encodedStr = Globals.base64Encode(encodedStr);
			StringBuffer buffer = new StringBuffer(encodedStr);
			String reversedStr = buffer.reverse().toString();
			encodedStr = reversedStr;
		}

		return encodedStr;
	}

	private String getStringFromDate() {
		DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a",
				Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}

	void doStripePayment() {
		// Rounds to whole cents, so 53.6 becomes 5360.
		stripeCentsAmt = Math.round(total_amount * 100);
		
		// The pattern check in the click handler guarantees two numeric parts, so both parses
		// succeed.
		String[] expiry = cardExpStr.split("/");
		int month = Integer.parseInt(expiry[0]);
		int year = Integer.parseInt(expiry[1]);

		// The dialog is shown only after the local card check passes, and both token callbacks
		// dismiss it.
		final ProgressDialog pd = new CustomProgressDialog(ctx);
		pd.setMessage("Please wait..");
		
		Stripe stripe = new Stripe(ctx, publishableKey);
		Card card = new Card(cardNumStr, month, year, cardCVVStr);
		if (card.validateCard()) {
			pd.show();
			// Uses the publishable key to turn the card into a token. On success the token ID is
			// stored and GetTransaction starts, sending the token rather than the card details.
			stripe.createToken(card, new TokenCallback() {
				@Override
				public void onSuccess(Token token) {
					pd.dismiss();
					stripeToken = token.getId();
					new GetTransaction().execute();
				}

				@Override
				public void onError(Exception error) {
					pd.dismiss();
					Utils.showIosAlert((Activity) ctx, "Validation Error",
							error.getLocalizedMessage());
				}
			});
		} else {
			Utils.showIosAlert((Activity) ctx, "Invalid Details",
					"Card details are invalid. Enter valid data");
		}
	}

	/**
	 * Charges stripeToken for stripeCentsAmt. Status true yields transaction_id and starts
	 * PostOrderDetails; false shows the server's msg.
	 */
	class GetTransaction extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = ServerMethod.doStripePayment(
					Globals.PROD_URL_PAYMENT, stripeToken, stripeCentsAmt + "");
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject obj = new JSONObject(result);

				boolean status = obj.getBoolean("status");
				if (status) {
					transactionID = obj.getString("transaction_id");
					new PostOrderDetails().execute();

				} else {
					String msg = obj.getString("msg");
					Utils.showIosAlert((Activity) ctx, "", msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ctx, "",
						"Error occured, Please try again later..");
			}
		}
	}

	class PostOrderDetails extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The argument order must match ServerMethod.postOrder's parameters; total_amount,
			// taxAmount and shippingStr are each passed twice.
			String response = ServerMethod.postOrder(Globals.PROD_ORDER,
					total_amount + "", clientId, Globals.SALON_ID + "", slcId,
					fnameStr, lnameStr, emailStr, phoneStr, productsStr,
					shippingStr, total_amount + "", taxAmount + "", taxAmount
							+ "", shippingStr, sub_total + "", transactionID);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject responseObj = new JSONObject(result);
				boolean status = responseObj.getBoolean("status");

				if (status) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setTitle("");
					builder.setMessage("Order placed successfully");
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									// OK empties the cart and finishes every registered activity,
									// this one included; an exception while finishing is only
									// logged.
									Globals.cartList.clear();

									try {
										for (Activity mact : Globals.savedActivities) {
											mact.finish();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}									
								}
							});

					try {
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e) {

					}
				} else {
					Utils.showIosAlert((Activity) ctx, "",
							"Please try again later");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ctx, "",
						"Error occured, Please try again later..");
			}
		}
	}
}
