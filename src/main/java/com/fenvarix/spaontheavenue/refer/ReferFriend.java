/*
 * Builds a personal referral link for the user and either shares it through the system share sheet
 * or copies it to the clipboard. The name and email fields are prefilled from the "reviewName" and
 * "reviewEmail" preferences. Both action buttons go through getReferralLink, which validates the
 * fields and starts GetRefLink with option 1 for share or 2 for copy. GetRefLink posts the name
 * and email, reads back a numeric id, encodes it into the link and then acts on the option. The
 * third button only opens the referral program page in WebviewLoad.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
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

public class ReferFriend extends Activity {
    /**
     * ctx is this activity; it is cast back to Activity for the alert helper.
     */
    Context ctx;
    EditText name, email;
    Button currentProgram, share, copy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_a_friend);

        ctx = this;
        name = findViewById(R.id.et_nickname);
        email = findViewById(R.id.et_email_address);

        // These values are saved elsewhere; ReferMain writes "reviewEmail" when the user enters an
        // address there.
        name.setText(Globals.loadPreferences(ctx, "reviewName"));
        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));

        currentProgram = findViewById(R.id.currentProgram);
        share = findViewById(R.id.share);
        copy = findViewById(R.id.copyLink);

        currentProgram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReferFriend.this, WebviewLoad.class);
                intent.putExtra("title", "Referral Credits");
                intent.putExtra("url", Globals.URL_REFERRAL_INFO);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getReferralLink(1);
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getReferralLink(2);
            }
        });

    }

    /**
     * option is handed to GetRefLink unchanged. onPostExecute shares the link when option is 1 and
     * copies it for any other value.
     */
    void getReferralLink(int option) {

        String sname = name.getText().toString().trim();
        String smail = email.getText().toString().trim();

        // Both lengths are measured after trimming: the name needs at least two characters and the
        // email at least five. The email format is not checked here.
        if (sname.length() < 2) {
            Utils.showIosAlert((Activity) ctx, "Error", "Please enter your name");
            return;
        }

        if (smail.length() < 5) {
            Utils.showIosAlert((Activity) ctx, "Error", "Please enter your email address");
            return;
        }

        // The values go through the constructor, so execute() is called with no params and
        // doInBackground ignores its varargs.
        GetRefLink getRefLink = new GetRefLink(sname, smail, option);
        getRefLink.execute();
    }

    //********** Class to send Emal address to server **********//
    private class GetRefLink extends AsyncTask<String, Integer, String> {
        /**
         * Inside this task, name and email shadow the activity fields of the same names and hold
         * the trimmed values captured at click time.
         */
        ProgressDialog pd;
        String responseStr = null;
        String  name, email;
        int type;

        public GetRefLink(String name, String email, int type){
            this.name=name;
            this.email=email;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ReferFriend.this);
            pd.setMessage("Validating..");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh client is created per request, and its connection manager is shut down in
            // finally whatever the outcome. Any exception makes the result null.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Globals.URL_REFERAL_GET_REFID);
            Log.v("devuser", "referal post link: " + Globals.URL_REFERAL_GET_REFID);
            try {
                List<BasicNameValuePair> posts = new ArrayList<BasicNameValuePair>();
                posts.add(new BasicNameValuePair("name", name));
                posts.add(new BasicNameValuePair("email", email));

                post.setEntity(new UrlEncodedFormEntity(posts));

                Log.v("devuser", "referal params: " + posts.toString());

                HttpResponse response = client.execute(post);
                responseStr = EntityUtils.toString(response.getEntity());

            } catch (Exception e) {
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
                Utils.showIosAlert(ReferFriend.this, "Error", "Error connecting to the server. Please try again later.");
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(result);
                // A reply without status, or a successful one without id, throws JSONException and
                // ends in the generic error alert.
                if (!jsonObj.getBoolean("status")) {
                    Utils.showIosAlert(ReferFriend.this, "Error", jsonObj.getString("msg"));
                    return;

                } else {
                    int refid = jsonObj.getInt("id");
                    // The salon id, a hyphen and the returned id are joined first; with a salon id
                    // of 12 and id 345 this gives "12-345". That text is Base64-encoded three
                    // times and then URL-encoded, because Base64 output can contain '+', '/' and
                    // '=', which carry meaning inside a URL.
                    String enc = URLEncoder.encode(Globals.base64Encode(Globals.base64Encode(Globals.base64Encode(Globals.SALON_ID + "-" + refid))));
                    String link = Globals.URL_REFERAL_LINK + enc;

                    // Option 1 hands a subject and a message ending in the link to any app that
                    // accepts plain text through ACTION_SEND.
                    if (type == 1) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, name + " referred you to " + Globals.SALON_NAME);

                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\n\nYou are referred to " + Globals.SALON_NAME + " by " + name + ".\n\nClick the link below to get an exciting voucher. Fill your information and click Submit to get the referral code to your email.\n\n" + link);
                        sendIntent.setType("text/plain");
                        ReferFriend.this.startActivity(sendIntent);

                    } else {
                        // Any other option puts the link on the primary clip under the label
                        // "Referral Link" and confirms with an alert.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = android.content.ClipData.newPlainText("Referral Link",link);
                        clipboard.setPrimaryClip(clip);
                        Utils.showIosAlert(ReferFriend.this, "Referral Link", "The link has been copied to the clipboard.");
                    }


                }
            }catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlert(ReferFriend.this, "Error", "Error occured. Please try again later.");
            }

        }
    }
}
