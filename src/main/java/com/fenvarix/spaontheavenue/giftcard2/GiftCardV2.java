/*
 * Gift card hub screen. Clicks on the email, pickup and mail rows open EmailGiftCardV2 with a type
 * extra, the FAQ and wallet ids open their screens, and the code row toggles a manual entry field.
 * A typed code, or one returned by the camera scanner, goes to AddGiftcardVocuher. That task posts
 * it to the check URL off the UI thread and, if the server marks it valid, stores it through
 * GiftcardGlobals and offers the wallet. The scanner is launched only after the camera permission
 * is granted.
 */
package com.fenvarix.spaontheavenue.giftcard2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ScannerActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGlobals;
import com.fenvarix.spaontheavenue.header.HeaderTransparent;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardV2 extends DynamicPermissionsActivity implements View.OnClickListener {
	LinearLayout email_layout;
	LinearLayout pickup_layout;
	LinearLayout mail_layout;
	LinearLayout qr_layout;
	LinearLayout code_lyt;
    EditText code_number;
	LinearLayout number_lyt;

    HeaderTransparent headerTransparent;

    /**
     * Request code given to startActivityForResult for the scanner; onActivityResult branches on
     * resultCode alone.
     */
    private static final int SCANNER_REQUEST = 0;

    Context context;
    /**
     * Static, so it holds whichever instance last ran onCreate, where it is set.
     */
    static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_v2);
        context = this;
        activity = this;

        headerTransparent = findViewById(R.id.header);
        headerTransparent.connectThisActivityAndTitle(this, "INSTANT GIFT CARD");

        number_lyt = findViewById(R.id.code_number_lyt);
		email_layout=findViewById(R.id.email_lyt);
		pickup_layout=findViewById(R.id.pickup_lyt);
		mail_layout=findViewById(R.id.mail_lyt);
        qr_layout=findViewById(R.id.qrscan_lyt);
		code_lyt = findViewById(R.id.code_lyt);
        code_number = findViewById(R.id.code_number);
		email_layout.setOnClickListener(this);
		pickup_layout.setOnClickListener(this);
		mail_layout.setOnClickListener(this);
        qr_layout.setOnClickListener(this);
		code_lyt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids with no case are ignored.
		switch(v.getId())
		{
		case R.id.mail_lyt:
            // The type_of_giftcard extra tells EmailGiftCardV2 which delivery option was chosen: 3
            // for mail, 2 for pickup and 1 for email.
            startActivity(new Intent(GiftCardV2.this, EmailGiftCardV2.class)
                    .putExtra("type_of_giftcard", 3));
			break;

		case R.id.post_the_code:
            // The trimmed field text becomes voucherCode[0] in doInBackground and is also the
            // exact value stored on success.
            new AddGiftcardVocuher().execute(code_number.getText().toString().trim());
			break;

        case R.id.giftcard_faq:
            startActivity(new Intent(GiftCardV2.this, GiftCardFAQV2.class));
            break;

        case R.id.giftcard_wallet:
            startActivity(new Intent(GiftCardV2.this, GiftCardWallet.class));
            break;

		case R.id.pickup_lyt:
            startActivity(new Intent(GiftCardV2.this, EmailGiftCardV2.class)
                    .putExtra("type_of_giftcard", 2));
			break;

		case R.id.qrscan_lyt:
            // The listener only declares CAMERA as needed; the scanner starts from
            // onRequestedPermissionsGranted, so this branch never opens it before that callback.
            requestDynamicPermissions(new DynamicPermissionsListener() {
                @Override
                public void addRequiredPermissions(LinkedHashSet<String> neededPermissions) {
                    neededPermissions.add(Manifest.permission.CAMERA);
                }

                @Override
                public void onRequestedPermissionsGranted() {
                    Intent intent = new Intent(GiftCardV2.this, ScannerActivity.class);
                    startActivityForResult(intent, SCANNER_REQUEST);
                }
            });

			break;
		case R.id.code_lyt:
			// Toggles the entry field: hiding it also clears the typed code and drops the
			// highlight, while showing it highlights the row. The same toggle runs after a code is
			// added.
			if(number_lyt.getVisibility()==View.VISIBLE)
			{
				number_lyt.setVisibility(View.GONE);
                code_number.setText("");
				setbuttonColor(false, (LinearLayout)v);
			}
			else
			{
				number_lyt.setVisibility(View.VISIBLE);
				setbuttonColor(true, (LinearLayout)v);
			}

			break;
		case R.id.email_lyt:
            startActivity(new Intent(GiftCardV2.this, EmailGiftCardV2.class)
                    .putExtra("type_of_giftcard", 1));
			break;
		}

	}

    public void setbuttonColor(boolean highlighted, LinearLayout btn_lyt)
    {
        // The row background must be a GradientDrawable or this cast throws ClassCastException;
        // setColor recolors that drawable.
        GradientDrawable shape = (GradientDrawable) btn_lyt.getBackground();
        // Color.parseColor reads eight hex digits with alpha first, so the unhighlighted fill has
        // alpha 0x13 and is mostly transparent, while the six-digit highlight is fully opaque.
        if(highlighted)
            shape.setColor(Color.parseColor("#d60a7d"));
        else
        shape.setColor(Color.parseColor("#13fafafa"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK reads the code extra; a null or empty code is skipped silently, otherwise
        // it is trimmed and validated like a typed one. Any RESULT_CANCELED shows the camera
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = intent.getExtras();
            String value = extras.getString("code");
            if (value != null && !value.isEmpty()) {
                new AddGiftcardVocuher().execute(value.trim());
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates one code: doInBackground posts it with a customer email to the check URL and
     * returns the raw body, and onPostExecute turns that body into an alert.
     */
    private class AddGiftcardVocuher extends AsyncTask<String, Integer, String> {

        ProgressDialog pd;
        /**
         * Stays null when the request throws, which onPostExecute reports as a connection error.
         */
        String responseStr = null;
        /**
         * Written in doInBackground and read in onPostExecute, which stores this exact code on
         * success.
         */
        String voucher;

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            if(result == null) {
                Utils.showIosAlert(GiftCardV2.this, "Error", "Error connecting to the server. Please try again later.");
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A false status means the server refused the request, and its msg text is
                    // shown; a true status still needs a non-zero valid field before the code is
                    // stored.
                    if(jsonObject.getBoolean("status")) {
                        int valid = jsonObject.getInt("valid");
                        if(valid != 0) {
                            // A return of 0 is treated as a duplicate; any other value means a
                            // newly stored card.
                            final int added = GiftcardGlobals.addGiftcard(GiftCardV2.this, voucher);
                            String message;
                            if(added == 0) {
                                message = "This giftcard has already been added.";
                            } else {
                                message = "Congratulations. The card has been added to your gift cards.";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(GiftCardV2.this);
                            builder.setTitle(Globals.SALON_NAME);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // For a duplicate this closes the screen; for a new card it
                                    // toggles the entry field the same way a code_lyt click does,
                                    // then opens the wallet.
                                    if(added == 0) {
                                        finish();
                                    } else {
            							if(number_lyt.getVisibility()==View.VISIBLE)
            							{
            								number_lyt.setVisibility(View.GONE);
            				                code_number.setText("");
            								setbuttonColor(false, (LinearLayout)findViewById(R.id.code_lyt));
            							}
            							else
            							{
            								number_lyt.setVisibility(View.VISIBLE);
            								setbuttonColor(true, (LinearLayout)findViewById(R.id.code_lyt));
            							}
                                        startActivity(new Intent(GiftCardV2.this, GiftCardWallet.class));
                                    }

                                }
                            });
                            builder.show();

                        } else {
                            Utils.showIosAlert(GiftCardV2.this, "Error", "Invalid voucher");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        Utils.showIosAlert(GiftCardV2.this, "Error", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showIosAlert(GiftCardV2.this, "Error", "Error occured. Please try again later.");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(GiftCardV2.this);
            pd.setMessage("Validating..");
            pd.show();
        }

        @Override
        protected String doInBackground(String... voucherCode) {
            this.voucher = voucherCode[0];

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Globals.URL_CHECK_GIFTCARD);

            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("voucher_code", voucher));
                params.add(new BasicNameValuePair("customer_email", "customer@example.com"));

                post.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = client.execute(post);
                HttpEntity resEntity = response.getEntity();

                responseStr = EntityUtils.toString(resEntity);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the connection manager is shut down after both success and
            // failure.
            client.getConnectionManager().shutdown();

            return responseStr;
        }

    }

}
