/*
 * Acts as the referral hub: three buttons open the referral, voucher and rewards screens, and the
 * fourth fetches the user's referred friends before showing them. That fetch needs an email, read
 * from the "reviewEmail" preference. When that is blank, a dialog asks for the address, validates
 * it and saves it back to the same preference. getReferedFriends then posts the email and refills
 * the static ReferedFriendList.referredFriends from the reply. Back on the UI thread it opens
 * ReferedFriendList when entries arrived, or shows the server's message when none did.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMain extends Activity {

    ImageButton friend, add, rewards, referedlist;
    Context ctx;
    /**
     * The click handler writes email and getReferedFriends reads it in the background, so it must
     * be set before execute().
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.refer_main);

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "REFERRAL");

        friend = findViewById(R.id.refer_friend);
        add = findViewById(R.id.refer_add);
        rewards = findViewById(R.id.refer_rewards);
        referedlist = findViewById(R.id.refer_friendlist);

        friend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReferMain.this, ReferFriend.class);
                startActivity(intent);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReferMain.this, ReferAdd.class);
                startActivity(intent);
            }
        });

        rewards.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReferMain.this, ReferMy.class);
                startActivity(intent);
            }
        });

        referedlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The preference is read again on each click, so an address saved by the dialog
                // below is used next time without asking.
                email = Globals.loadPreferences(ctx, "reviewEmail");
                // An email that is blank or only whitespace counts as missing.
                if (email.trim().length() > 0)
                    new getReferedFriends().execute();
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("Email Address");
                    builder.setMessage("Please enter your email address to get your referrals");
                    final EditText input = new EditText(ctx);
                    builder.setView(input);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The dialog closes before validation, so an invalid address only
                            // shows a toast, and the user has to tap the list button again to
                            // retry.
                            dialog.dismiss();
                            email = input.getText().toString();
                            // The address is kept only if it is non-empty and passes
                            // Globals.emailValidate, and it is stored untrimmed.
                            if (email.length() > 0 && Globals.emailValidate(email)) {
                                dialog.dismiss();
                                Globals.savePreferences(ctx, "reviewEmail", email);
                                new getReferedFriends().execute();
                            } else {
                                Toast.makeText(ctx, "Please enter valid email address.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    builder.show();
                }
            }
        });

    }

    /**
     * Fills the static ReferedFriendList.referredFriends, which the list screen reads after it is started.
     */
    class getReferedFriends extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ReferMain.this);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // finalStr is the raw reply body returned by ServerMethod.postReferedList.
            String finalStr = ServerMethod.postReferedList(Globals.URL_REFERED_FRIEND_LIST, email);
            try {
                // The list is cleared before parsing so that entries from an earlier fetch never
                // mix with this one.
                ReferedFriendList.referredFriends.clear();
                JSONObject jsonObj = new JSONObject(finalStr);
                boolean status = jsonObj.getBoolean("status");
                String message = jsonObj.getString("msg");

                // A true status with entries returns the whole reply. A true status with an empty
                // array, or a false status, returns msg and leaves the list empty.
                if (status) {

                    JSONArray jsonArray = jsonObj.getJSONArray("referred_persons");


                    if (jsonArray.length() == 0) {
                        return message;
                    } else {
                        // Get Array from server
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ReferObj obj = new ReferObj();
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String redeem = json_data.getString("redeemed");
                            String addedon = json_data.getString("added_on");
                            // These locals shadow the activity's email field only inside the loop;
                            // the request already used the field.
                            String email = json_data.getString("referred_email");
                            String name = json_data.getString("referred_name");
                            String source = json_data.getString("source");

                            obj.setRedeem(redeem);
                            obj.setAddedon(addedon);
                            obj.setRefered_email(email);
                            obj.setRefered_name(name);
                            obj.setSource(source);
                            ReferedFriendList.referredFriends.add(obj);
                        }
                        return finalStr;
                    }
                }
                return message;
            } catch (JSONException e) {
                // A reply that cannot be read (none at all when the server cannot be reached)
                // keeps no partial entries and returns null, for the retry alert.
                e.printStackTrace();
                ReferedFriendList.referredFriends.clear();
                finalStr = null;
            }
            return finalStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            // A null result, from a reply that could not be read, shows a generic retry alert.
            if (result == null) {
                Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
            } else {
                // With no entries, the server's message is shown. Otherwise the list screen is
                // opened.
                if (ReferedFriendList.referredFriends.size() == 0) {
                    Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, result);
                } else {
                    startActivity(new Intent(ReferMain.this, ReferedFriendList.class));
                }
            }

        }

    }
}
