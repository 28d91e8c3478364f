/*
 * Registers the user for the salon's loyalty program. When a user id is already stored in the
 * "loyalty" preferences, the screen forwards straight to LoyaltyMain. Otherwise the register
 * button reads and checks name, email, phone and zip, then runs the Loyalty task. The task posts
 * the values to the server, stores the returned user_id and reports status and msg back to the
 * screen. The click handler writes the uname, mail, phnum and zipcode fields before the task
 * starts, and the task reads them from its background thread.
 */
package com.fenvarix.spaontheavenue.loyalty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoyaltyRegister extends Activity {
    Context ctx;
    String uname;
    String mail;
    String phnum;
    Button register;
    String user_id, msg, status;
    EditText username, email, zip, phone;
    String shuserid, zipcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_register);
        ctx = this;
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        zip = findViewById(R.id.zip);

        // The form is prefilled only when an slc_id preference is non-blank after trimming; the
        // review* values it loads are the ones the click handler below saves on every press.
        if (Globals.loadPreferences(ctx, "slc_id").trim().length() > 0) {
            username.setText(Globals.loadPreferences(ctx, "reviewName"));
            email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
            phone.setText(Globals.loadPreferences(ctx, "reviewPhone"));
        } else {
            username.setText("");
            email.setText("");
            phone.setText("");
        }
        // "empty" is the default for a missing key and marks an unregistered user. Any other
        // stored value, even one saved with a false status, sends the user on to LoyaltyMain.
        SharedPreferences preferences = getSharedPreferences("loyalty", MODE_PRIVATE);
        shuserid = preferences.getString("user_id", "empty");
        if (!shuserid.equalsIgnoreCase("empty")) {
            // finish() does not end onCreate, so the header and button setup below still run for
            // this closing activity.
            startActivity(new Intent(LoyaltyRegister.this, LoyaltyMain.class));
            finish();
        }
        Header head = findViewById(R.id.header);
        head.setActivityAndTitle(LoyaltyRegister.this, "Register");
        register = findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uname = username.getText().toString();
                mail = email.getText().toString();
                phnum = phone.getText().toString();
                zipcode = zip.getText().toString();
                // These values are saved before validation, so rejected input is also kept for the
                // next prefill.
                Globals.savePreferences(ctx, "reviewEmail", mail);
                Globals.savePreferences(ctx, "reviewName", uname);
                Globals.savePreferences(ctx, "reviewPhone", phnum);
                // The checks run in order and only the first failing one shows a toast. The zip
                // needs at least 4 characters after trimming: "123" fails, and " 1234 " passes but
                // is sent untrimmed.
                if (uname.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_LONG).show();
                } else if (!Globals.emailValidate(mail)) {
                    Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                } else if (!Globals.isValidMobile(phnum)) {
                    Toast.makeText(getApplicationContext(), "Please enter valid phone number", Toast.LENGTH_LONG).show();
                } else if (zipcode.trim().length() < 4) {
                    Toast.makeText(getApplicationContext(), "Please enter valid zip code", Toast.LENGTH_LONG).show();
                } else {
                    // The request runs only when a connection is available; otherwise an alert is
                    // shown and no task is created.
                    if (Globals.haveInternet(LoyaltyRegister.this)){
                        new Loyalty().execute();
                    }else {
                        Utils.showIosAlertAndGoBack(LoyaltyRegister.this, "Loyalty", "Please check your internet connection and try again later.");
                    }
                }
            }
        });
    }

    public static String generateString(InputStream stream) { // reads the server response into a string
        // Each line is re-joined with "\n", so non-empty output always ends in a newline. An empty
        // stream gives "". A read error keeps the text read so far, and the stream is closed in
        // both cases.
        InputStreamReader reader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Runs the registration request off the UI thread. It writes the outer user_id, msg and status
     * fields, which onPostExecute then reads on the UI thread.
     */
    class Loyalty extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new CustomProgressDialog(LoyaltyRegister.this);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute cancels it.
            pd.setCancelable(false);
            pd.setMessage("Loading..");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost loyaltypost = new HttpPost(Globals.LOYALTY_REGISTER);
            Log.d("Trying to send", "Trying to send data");
            try {

                // Builds a UTF-8 form body with six fields: the salon id, the four form values and
                // Globals.RegistrationId as user_mac.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair(
                        "salon_id", Globals.SALON_ID + ""));

                nameValuePairs.add(new BasicNameValuePair(
                        "user_name", uname));

                nameValuePairs.add(new BasicNameValuePair(
                        "user_email", mail));

                nameValuePairs.add(new BasicNameValuePair(
                        "user_phone", phnum));

                nameValuePairs.add(new BasicNameValuePair(
                        "user_zip", zipcode));
                nameValuePairs.add(new BasicNameValuePair(
                        "user_mac", Globals.RegistrationId));
                loyaltypost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs, "UTF-8"));
                HttpResponse response = client.execute(loyaltypost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String reposnsestring = generateString(inputStream);
                // JSON is parsed only when the body contains the text user_id. Otherwise status
                // and msg keep their earlier values, which are null on the first attempt.
                if (reposnsestring.contains("user_id")) {
                    JSONObject object = new JSONObject(reposnsestring);
                    // getString throws when a key is missing. The id is therefore stored only if
                    // user_id, msg and status are all present, because the catch is reached before
                    // the commit.
                    user_id = object.getString("user_id");
                    msg = object.getString("msg");
                    status = object.getString("status");
                    SharedPreferences settings = getSharedPreferences("loyalty", MODE_PRIVATE); //saving user id in shared preferences
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("user_id", user_id);
                    editor.commit();
                }

                Log.d("Server response", reposnsestring);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, stream or JSON, replaces msg with this text and
                // leaves status unchanged.
                msg = "Please check your internet connection and try again later.";
            }
            // This runs after both the success path and the catch, because the exception is not
            // rethrown.
            client.getConnectionManager().shutdown();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.cancel();

            // Only a status equal to "true", ignoring case, opens LoyaltyMain. A null or other
            // status shows msg as a toast instead.
            if ("true".equalsIgnoreCase(status)) {
                startActivity(new Intent(LoyaltyRegister.this, LoyaltyMain.class));
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        }


    }
}
