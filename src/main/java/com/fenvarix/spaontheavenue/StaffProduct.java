/*
 * Shows a staff product's image with a pick-up button; pressing the button either asks the user to
 * log in or sends a pick-up request for the product. navigate packs the product name, image URL,
 * product id and staff id into the intent. onCreate reads them into instance and static fields,
 * and the static pickAsync task reads those statics plus the saved "slc_id" preference to call
 * ServerMethod.pickProd. The reply's "status" decides which alert is shown before the screen
 * leaves.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffProduct extends BaseActivity implements View.OnClickListener {

    /**
     * These extra keys are shared by navigate and by the readers in onCreate and getActivityTitle,
     * so both sides change together.
     */
    private static final String PROD_NAME = "prod_name";
    private static final String IMAGE = "image";
    private static final String PROD_ID = "prod_id";
    private static final String STAFF_ID = "staff_id";
    /**
     * Request code for the login screen; onActivityResult only logs the outcome, so the user has
     * to press pick-up again after logging in.
     */
    private static final int LOGIN_REQUEST = 250;
    ImageView staffProduct;
    String url;
    Button pickup;
    /**
     * Static so the static pickAsync can read them; they hold the values set by the most recently
     * created instance.
     */
    static String proId;
    static String staffid;
    static Context ctx;

    public static void navigate(Context context, String prodName, String image, String prodId, String staffId) {
        Intent intent = new Intent(context, StaffProduct.class);
        intent.putExtra(PROD_NAME, prodName);
        intent.putExtra(IMAGE, image);
        intent.putExtra(PROD_ID, prodId);
        intent.putExtra(STAFF_ID, staffId);
        context.startActivity(intent);
    }

    @Override
    protected String getActivityTitle() {

        String prodName = getIntent().getStringExtra(PROD_NAME);
        // Falls back to the product string resource when the name extra is null or empty.
        return LibGlobals.isNullOrEmpty(prodName)?getString(R.string.product):prodName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_product_desc);
        ctx = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(getActivityTitle());
        }

        String title = getIntent().getStringExtra(PROD_NAME);
        proId = getIntent().getStringExtra(PROD_ID);
        staffid = getIntent().getStringExtra(STAFF_ID);

        pickup = findViewById(R.id.pick_up);
        pickup.setVisibility(View.VISIBLE);
        pickup.setOnClickListener(this);

        if (title == null || title.length() == 0) {
            title = "Product";
        }
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, title);
        header.setVisibility(View.GONE);
        url = getIntent().getStringExtra(IMAGE);
        staffProduct = findViewById(R.id.product_image);
        // The image is loaded as given, with no placeholder or resize.
        Picasso.get().load(url).into(staffProduct);
    }

    private void showAlert(String title, String msg) {

        // The dialog cannot be dismissed by back or an outside tap. Cancel closes this screen, and
        // Login sets LOGIN_TYPE to 5 before opening BookLogin for a result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Globals.LOGIN_TYPE = 5;
                startActivityForResult(new Intent(ctx, BookLogin.class), LOGIN_REQUEST);
            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View v) {

        // A saved "slc_id" marks a logged-in client. Without it the login prompt appears; with it
        // the button is hidden so the request is sent once, and the task starts.
        if (Globals.loadPreferences(ctx, "slc_id").isEmpty() || Globals.loadPreferences(ctx, "slc_id") == null) {

            showAlert("Pick up", "Please login to pick up the product");
        } else {
            pickup.setVisibility(View.GONE);
            Log.d("Date", "" + Calendar.getInstance().getTime());
            new pickAsync().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Globals.log("requestCode : " + requestCode);
        Globals.log("resultCode : " + resultCode);
        Globals.log("data : " + data);
    }

    public static class pickAsync extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {

            Log.d("Date", Globals.loadPreferences(ctx, "slc_id"));
            // The URL ends with Globals.SALON_ID and Globals.STAFF_ID_2, the value Staff2List
            // copied from its module_id.
            String productDetailUrl = "https://salon-service.example/wssaloninfo/insert_staff2_products/" + Globals.SALON_ID + "/" + Globals.STAFF_ID_2;
            return ServerMethod.pickProd(productDetailUrl, proId, Globals.loadPreferences(ctx, "slc_id"), staffid);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Success requires a "status" value whose text is "true". A missing key or an
                // unparsable body falls into the catch, which shows the same failure alert as a
                // false status.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.get("status").toString().equals("true")) {
                    // ctx is the last created StaffProduct, so the cast to Activity holds, and the
                    // alert leaves that screen.
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", "Your request has been sent to our team");
                } else {
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", "Something went wrong!. Please try again");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Something went wrong!. Please try again");
            }
        }
    }

}
