/*
 * Lets the user add a referral voucher code, typed or scanned, once the server confirms it.
 * Submitting first checks the code locally: it must have at least five characters and must not
 * already be in the list kept by ReferGlobals. AddVoucher then posts the code in the background.
 * On a positive reply it stores the code through ReferGlobals.addVoucher and closes the screen
 * after the user taps OK. The scan button asks for permissions, opens ScannerActivity for a
 * result, and onActivityResult copies the returned code into the text field, so a scanned code
 * still passes through the same submit checks.
 */
package com.fenvarix.spaontheavenue.refer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ScannerActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferAdd extends DynamicPermissionsActivity {

    protected ActionBar actionBar;
    ImageView scan;
    EditText card;
    Button submit;

    private static final int SCANNER_REQUEST = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_add);

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Add my referral");

        scan = findViewById(R.id.scan);
        card = findViewById(R.id.editText1);
        submit = findViewById(R.id.button1);

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String code = card.getText().toString();

                // The length is checked without trimming, so "ab cd" (five characters) passes,
                // while a four-character code is rejected before any network call.
                if (code.length() < 5) {
                    Utils.showIosAlert(ReferAdd.this, "Error", "Please enter a valid vocher code to continue");
                    return;
                }

                // This compares exactly against the stored list. The same check runs again in
                // onPostExecute through addVoucher, which is the call that actually writes the
                // code.
                if (ReferGlobals.getVouchers(ReferAdd.this).contains(code)) {
                    Utils.showIosAlert(ReferAdd.this, "Error", "This voucher has already been added");
                    return;
                }

                // The code is passed as the single param, and doInBackground reads it as
                // params[0].
                new AddVoucher().execute(new String[]{code});
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener first collects the permissions to ask for, and the scanner is
                // started only from onRequestedPermissionsGranted.
                requestDynamicPermissions(new DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet permissions) {
                        permissions.add(Manifest.permission.CAMERA);
                        // On API 33 (TIRAMISU) and later only CAMERA is requested; on older
                        // versions WRITE_EXTERNAL_STORAGE is added as well.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Nothing to add here
                        } else {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        Intent intent =  new Intent(ReferAdd.this, ScannerActivity.class);
                        startActivityForResult(intent,SCANNER_REQUEST);
                    }
                });


            }

        });

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // A scan that does not end with RESULT_OK leaves the field unchanged. A successful one
        // replaces its text with the "code" extra, which the user still has to submit by hand.
        if( resultCode == RESULT_OK ) {
            Bundle bundle = data.getExtras();
            String code = bundle.getString("code");
            card.setText(code);
        }
    }

    //********** Class to validate a voucher code with the server **********//
    private class AddVoucher extends AsyncTask <String, Integer,String > {
        /**
         * pd is shown in onPreExecute and cancelled first thing in onPostExecute. voucher keeps
         * the code so that the success path stores the same value that was validated.
         */
        ProgressDialog pd;
        String responseStr = null;
        String voucher;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ReferAdd.this);
            pd.setMessage("Validating..");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            voucher = params[0];

            // A new client is built for each request, and its connection manager is shut down in
            // the finally block whether the request succeeds or fails.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Globals.URL_REFERAL_CHECK_VOUCHER);

            try {
                List<BasicNameValuePair> posts = new ArrayList<BasicNameValuePair>();
                // The code is sent as a form-encoded body with the single field voucher_code.
                posts.add(new BasicNameValuePair("voucher_code",voucher));

                post.setEntity(new UrlEncodedFormEntity(posts));
                HttpResponse response = client.execute(post);

                responseStr = EntityUtils.toString(response.getEntity());

            } catch (Exception e) {

                // Any failure here, whether encoding, network or reading the body, yields null,
                // which onPostExecute reports as a connection error.
                e.printStackTrace();
                return null;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            if (result == null) {
                Utils.showIosAlert(ReferAdd.this, "Error", "Error connecting to the server. Please try again later.");
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(result);
                // The reply is handled in stages. A false status shows the server's msg, success 0
                // means the code is invalid or already redeemed, and any other success value
                // accepts it. A missing key throws JSONException and ends in the generic error
                // alert.
                if (!jsonObj.getBoolean("status")) {
                    Utils.showIosAlert(ReferAdd.this, "Error", jsonObj.getString("msg"));
                    return;
                }

                int status_code = jsonObj.getInt("success");
                if (status_code==0) {
                    Utils.showIosAlert(ReferAdd.this, "Error", "This voucher code is invalid or has been redeemed");
                    return;
                }


                String alert;

                // addVoucher returns 0 when the code is already stored and 1 after appending it. A
                // duplicate that got past the click check therefore shows a message instead of
                // being stored twice.
                if (ReferGlobals.addVoucher(ReferAdd.this, voucher) == 0) {
                    alert = "This voucher has already been added.";
                } else {
                    alert = "The voucher has been successfully added. It is available in My Rewards section";
                }


                AlertDialog.Builder b = new AlertDialog.Builder(ReferAdd.this);
                b.setTitle(Globals.SALON_NAME);
                b.setMessage(alert);
                // Both messages close the screen on OK and return to the calling screen.
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();

                    }});
                b.show();


            }catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlert(ReferAdd.this, "Error", "Error occured. Please try again later.");
            }

        }
    }

}
