/*
 * Shows a loyalty punch card of up to twenty slots in four rows of five, marks the punches the
 * user has earned and lets the user ask for the next one. onCreate wires up the slots and picks a
 * loader by the saved login type. LoadPunchCard posts to a URL built from the stored user id,
 * while loadLoginCard posts the client's ids through Utils.makeServiceCall. Both write the
 * server's fields into static fields, parse punch and punch_req into pun and pun_req, and call
 * showPunchRows, which lays out the needed slots and calls markEarnedPunches. Tapping a slot opens
 * LoyaltyAuth, and its result shows the redemption dialog or reloads the card; SendPunchCode
 * likewise posts an authorization code and then redeems or reloads.
 */
package com.fenvarix.spaontheavenue.loyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyMain extends Activity {
    Button iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10;
    Button iv11, iv12, iv13, iv14, iv15;
    Button iv16, iv17, iv18, iv19, iv20;
    LinearLayout imagesmain,images1,images2,images3,images4;
    /**
     * The server fields are static, so background tasks and listeners write them and the UI thread
     * reads them later. Every instance of this activity shares them, and they keep their values
     * after it is gone.
     */
    static String status;
    static String msg;
    static String punch;
    static String offer;
    static String punch_req;
    static String prize;
    TextView tv;
    /**
     * pun is the count of earned punches and pun_req the count the card needs. Both stay 0 until a
     * load parses them, and they keep their old values when parsing fails.
     */
    int pun, pun_req;
    int check = -1;
    String auth_code;
    static String userid;
    static String punch_update_status,punch_equal;
    static String punch_update_msg;
    /**
     * Holds the twenty slot buttons in order, i1 to i20; the click wiring and disableSlots both
     * walk this list.
     */
    ArrayList<Button> slots = new ArrayList<Button>();
    TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_main);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Loyalty Program");
        infoText = header.getRightTextView();
        infoText.setText("Info");

        imagesmain = findViewById(R.id.imageslayout);
        images1 = findViewById(R.id.images1);
        images2 = findViewById(R.id.images2);
        images3 = findViewById(R.id.images3);
        images4 = findViewById(R.id.images4);
        tv = findViewById(R.id.offer);

        slots.add(findViewById(R.id.i1));
        slots.add(findViewById(R.id.i2));
        slots.add(findViewById(R.id.i3));
        slots.add(findViewById(R.id.i4));
        slots.add(findViewById(R.id.i5));
        slots.add(findViewById(R.id.i6));
        slots.add(findViewById(R.id.i7));
        slots.add(findViewById(R.id.i8));
        slots.add(findViewById(R.id.i9));
        slots.add(findViewById(R.id.i10));
        slots.add(findViewById(R.id.i11));
        slots.add(findViewById(R.id.i12));
        slots.add(findViewById(R.id.i13));
        slots.add(findViewById(R.id.i14));
        slots.add(findViewById(R.id.i15));
        slots.add(findViewById(R.id.i16));
        slots.add(findViewById(R.id.i17));
        slots.add(findViewById(R.id.i18));
        slots.add(findViewById(R.id.i19));
        slots.add(findViewById(R.id.i20));

        // Every slot opens the same LoyaltyAuth screen under request code 1, which
        // onActivityResult checks. Which slot was tapped is not passed on.
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(LoyaltyMain.this, LoyaltyAuth.class);
                    startActivityForResult(i, 1);
                }
            });
        }

        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showIosAlert(LoyaltyMain.this, "Loyalty",getResources().getString(R.string.loyalty_info));
            }
        });

        // setOnClickListener makes each slot clickable, so this call has to come after the
        // listener loop. Until a card loads, no slot can be tapped.
        disableSlots();

        SharedPreferences spref = getSharedPreferences("loyalty", MODE_PRIVATE);
        // A missing user id falls back to "0", which still goes into the URLs of LoadPunchCard and
        // SendPunchCode.
        userid = spref.getString("user_id", "0");
        if(Globals.haveInternet(this)){
            // The login type picks the source. The register type uses LoadPunchCard's URL built from
            // userid; any other type posts ClientId and SlcId through Utils.makeServiceCall.
            if (Globals.loadPreferences(this, "loyalty_login_type").equalsIgnoreCase(getString(R.string._scpRegister)))
                new LoadPunchCard().execute();
            else
                loadLoginCard();
        }else{
            Utils.showIosAlertAndGoBack(this, "Loyalty", "Please check your internet connection and try again later.", false);
        }
    }

    /**
     * Login mode: loads the card by the client's ClientId and SlcId, on the first load and after
     * each approved punch.
     */
    private void loadLoginCard() {
        HashMap<String, String> paramaters = new HashMap<>();
        paramaters.put("ClientId", Globals.loadPreferences(this, "client_id"));
        paramaters.put("SlcId", Globals.loadPreferences(this, "slc_id"));
        Utils.makeServiceCall(this, Globals.LOYALTY_USER_PUNCH_LOGIN, paramaters, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                Log.d("Server response", response);
                JSONObject jsonobj = null;
                try {
                    jsonobj = new JSONObject(response);
                    // getBoolean accepts a JSON boolean or the strings "true" and "false";
                    // anything else throws and ends in the catch below.
                    boolean pStatus = jsonobj.getBoolean("status");
                    msg = jsonobj.getString("msg");
                    punch = jsonobj.getString("punch");
                    offer = jsonobj.getString("offer");
                    punch_req = jsonobj.getString("punch_req");
                    prize = jsonobj.getString("prize");
                    // A non-numeric punch or punch_req leaves pun and pun_req as they were, and
                    // the card is still drawn from those values when status is true.
                    try {
                        tv.setText(offer);
                        pun = Integer.parseInt(punch);
                        pun_req = Integer.parseInt(punch_req);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (pStatus) {
                        showPunchRows();
                    } else {
                        // Shows the server's own msg here, unlike LoadPunchCard, which shows a
                        // fixed text.
                        Utils.showIosAlertAndGoBack(LoyaltyMain.this, "Loyalty",jsonobj.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Any missing key lands here, and fields read before it keep their new values.
                    // jsonobj is null only when the response itself was not JSON, so the alert
                    // then shows an empty message.
                    e.printStackTrace();
                    Utils.showIosAlertAndGoBack(LoyaltyMain.this, "Loyalty",
                            jsonobj == null ? "" : jsonobj.optString("msg"));
                }
            }
        });
    }

    /**
     * Turns off clicks on all twenty slot buttons. markEarnedPunches calls it before it unlocks at
     * most one slot.
     */
    private void disableSlots(){
        for(int i=0;i<slots.size();i++){
            slots.get(i).setClickable(false);
        }
    }

    /**
     * Reads the whole stream as text line by line and appends "\n" after each line, the last
     * included. A read error is only logged, and the text read up to that point is returned.
     */
    public static String generateString(InputStream stream) {

        InputStreamReader inputStreamReader = new InputStreamReader(stream);

        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder sb = new StringBuilder();

        String line;

        try {

            // readLine splits on "\n", "\r" or "\r\n", so "a\r\nb" comes back as "a\nb\n".
            while ((line = bufferedReader.readLine()) != null) {

                sb.append(line + "\n");

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        // The stream is closed in both cases, after a clean read and after a read error.
        try {
            stream.close();
        } catch (IOException e) {

            e.printStackTrace();

        }

        return sb.toString();

    }

    /**
     * Asks for the authorization code in a dialog with one text field. OK with non-blank text
     * hides the keyboard and starts SendPunchCode if there is internet; blank text only shows a
     * toast.
     */
    private void alertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Please enter the authorization code. The front desk can help you with the code.");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                auth_code = input.getText().toString();
                // The check trims the text, but auth_code keeps any spaces the user typed, and it
                // goes into the URL that way.
                if (auth_code.trim().length() > 0) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    // SendPunchCode reads auth_code from the field set above, so it must be assigned
                    // before execute().
                    if(Globals.haveInternet(LoyaltyMain.this)){
                        new SendPunchCode().execute();
                    }else{
                        Utils.showIosAlertAndGoBack(LoyaltyMain.this, "Loyalty", "Please check your internet connection and try again later.");
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Please enter the authorization code. The front desk can help you with the code.", Toast.LENGTH_SHORT).show();

            }
        });

        // Cancel only closes the dialog, and nothing is sent.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();

    }
    /**
     * Shows as many slots as pun_req needs, filling rows of five in order, then hands off to
     * markEarnedPunches. For example, pun_req 8 shows all of row one and children 0 to 2 of row
     * two, which makes 8 slots.
     */
    private void showPunchRows(){
        // A pun_req of 5 or less, zero or negative included, shows only row one, with pun_req of
        // its children.
        if (pun_req <= 5) {
            imagesmain.getChildAt(0).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(1).setVisibility(View.GONE);
            imagesmain.getChildAt(2).setVisibility(View.GONE);
            imagesmain.getChildAt(3).setVisibility(View.GONE);
            for (int i = 0; i < pun_req; i++) {
                images1.getChildAt(i).setVisibility(View.VISIBLE);
            }
            markEarnedPunches();
        }else if (pun_req <= 10) {
            for (int i = 0; i < 5; i++) {
                images1.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // Slot numbers 6 to pun_req map to row-two children 0 onward, so slot 6 is child 0 and
            // slot 10 is child 4.
            for (int i = 6; i <= pun_req; i++) {
                images2.getChildAt(i - 6).setVisibility(View.VISIBLE);
            }
            check = 1;
            imagesmain.getChildAt(0).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(1).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(2).setVisibility(View.GONE);
            imagesmain.getChildAt(3).setVisibility(View.GONE);
            markEarnedPunches();
        }else if (pun_req <= 15) {
            for (int i = 0; i < 5; i++) {
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images2.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // Slot numbers 11 to pun_req map to row-three children 0 onward. For pun_req 13 that
            // is children 0, 1 and 2.
            for (int i = 11; i <= pun_req; i++) {
                images3.getChildAt(i - 11).setVisibility(View.VISIBLE);
                if (i == pun_req) {
                    break;
                }
            }
            check = 2;
            imagesmain.getChildAt(0).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(1).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(2).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(3).setVisibility(View.GONE);
            markEarnedPunches();
        }else if (pun_req <= 20) {
            imagesmain.getChildAt(0).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(1).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(2).setVisibility(View.VISIBLE);
            imagesmain.getChildAt(3).setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images2.getChildAt(i).setVisibility(View.VISIBLE);
                images3.getChildAt(i).setVisibility(View.VISIBLE);
            }
            for (int i = 16; i <= pun_req; i++) {
                images4.getChildAt(i - 16).setVisibility(View.VISIBLE);
                if (i == pun_req) {
                    break;
                }
            }
            check = 3;
            markEarnedPunches();
        }
    }

    /**
     * Tells the user that a redemption code will be emailed. OK closes this activity instead of
     * redrawing the card.
     */
    public void redemDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.message("You will receive a redemption code to your email address.").positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
            @Override
            public void positiveButtonClick(CustomDialog dialog) {
                finish();
            }
        }).show();
    }

    /**
     * Gives the earned slots the card_icon background and makes them visible, row by row as
     * showPunchRows does. It then disables every slot and makes only the slot after the last
     * earned one clickable. A pun above 20 matches no branch and changes nothing.
     */
    private void markEarnedPunches() {
        if(pun <=5){
            for (int i = 0; i < pun; i++) {
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images1.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
            }
            // Five punches fill row one, so the next slot is the first child of row two.
            if(pun == 5){
                disableSlots();
                images2.getChildAt(0).setClickable(true);
            }else{
                disableSlots();
                // Children are zero-based, so child pun is the slot right after the earned ones.
                // For pun 2, children 0 and 1 are earned and child 2 opens; for pun 0, child 0
                // opens.
                images1.getChildAt(pun).setClickable(true);
            }
        }else if(pun <=10){
            for(int i=0;i<5;i++){
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images1.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
            }
            for (int i = 6; i <= pun; i++) {
                images2.getChildAt(i - 6).setVisibility(View.VISIBLE);
                images2.getChildAt(i - 6).setBackgroundResource(R.drawable.card_icon);
            }
            disableSlots();
            // For pun 6 to 9 the next slot is row-two child pun-5; for pun 7, children 0 and 1 are
            // earned and child 2 opens. Pun 10 fills row two, so the first child of row three
            // opens.
            if(pun == 6)
                images2.getChildAt(1).setClickable(true);
            else if(pun == 10)
                images3.getChildAt(0).setClickable(true);
            else
                images2.getChildAt(pun-5).setClickable(true);
        }else if(pun <=15){
            for(int i=0;i<5;i++){
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images1.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
                images2.getChildAt(i).setVisibility(View.VISIBLE);
                images2.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
            }
            for (int i = 11; i <= pun; i++) {
                images3.getChildAt(i - 11).setVisibility(View.VISIBLE);
                images3.getChildAt(i - 11).setBackgroundResource(R.drawable.card_icon);
            }
            disableSlots();
            // The same scheme one row down: row-three child pun-10 opens, and pun 15 fills the
            // row, so the first child of row four opens.
            if(pun == 11)
                images3.getChildAt(1).setClickable(true);
            else if(pun == 15)
                images4.getChildAt(0).setClickable(true);
            else
                images3.getChildAt(pun-10).setClickable(true);
        }else if(pun <=20){
            for(int i=0;i<5;i++){
                images1.getChildAt(i).setVisibility(View.VISIBLE);
                images1.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
                images2.getChildAt(i).setVisibility(View.VISIBLE);
                images2.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
                images3.getChildAt(i).setVisibility(View.VISIBLE);
                images3.getChildAt(i).setBackgroundResource(R.drawable.card_icon);
            }
            for (int i = 16; i <= pun; i++) {
                images4.getChildAt(i - 16).setVisibility(View.VISIBLE);
                images4.getChildAt(i - 16).setBackgroundResource(R.drawable.card_icon);
            }
            disableSlots();
            // Twenty punches fill the card, so no slot is left clickable.
            if(pun == 20){}
            else
                images4.getChildAt(pun-15).setClickable(true);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy (){
        super.onDestroy();
        finish();
    }
    /**
     * Request code 1 comes from the slot buttons. LoyaltyAuth's "result" extra picks the outcome:
     * "1" shows the redemption dialog, "2" reloads the card, and any other value does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                String result=data.getStringExtra("result");
                if(result.equals("1")){
                    redemDialog();
                }
                else if(result.equals("2")){
                    // Reloads the way the card first loaded, by user id or by the client's ids.
                    if (Globals.loadPreferences(this, "loyalty_login_type").equalsIgnoreCase(getString(R.string._scpRegister)))
                        new LoadPunchCard().execute();
                    else
                        loadLoginCard();
                }
            }
        }
    }

    /**
     * Loads the card for register-type users. doInBackground only fills the static fields, and
     * onPostExecute draws them on the UI thread.
     */
    class LoadPunchCard extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new CustomProgressDialog(LoyaltyMain.this);
            // Not cancelable, so the dialog stays until onPostExecute cancels it.
            pd.setCancelable(false);
            pd.setMessage("Loading..");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first, so a failed load is not taken for the card of an earlier one.
            status = null;
            HttpClient client = new DefaultHttpClient();
            // The user id and a trailing slash form the path, and the POST has no body.
            HttpPost post = new HttpPost(Globals.LOYALTY_USER_PUNCH + userid + "/");
            Log.d("Trying to send", "Trying to send data");
            try {
                HttpResponse response = client.execute(post);
                String response_str = generateString(response.getEntity().getContent());
                Log.d("Server response", response_str);
                JSONObject jsonobj = new JSONObject(response_str);
                // getString also turns a JSON boolean into "true" or "false", so the check in
                // onPostExecute works whether status comes as a boolean or as a string.
                status = jsonobj.getString("status");
                msg = jsonobj.getString("msg");
                punch = jsonobj.getString("punch");
                offer = jsonobj.getString("offer");
                punch_req = jsonobj.getString("punch_req");
                prize = jsonobj.getString("prize");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.cancel();
            tv.setText(offer);
            try {
                pun = Integer.parseInt(punch);
                pun_req = Integer.parseInt(punch_req);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Calling equalsIgnoreCase on the literal tolerates a null status, which is how a
            // failed request reaches the alert branch.
            if ("true".equalsIgnoreCase(status)) {
                showPunchRows();
            }else {
                Utils.showIosAlertAndGoBack(LoyaltyMain.this, "Loyalty","Currently there is no loyalty program. Please try again later");
            }
        }
    }

    /**
     * Sends the code typed in alertDialog, with the user id, as path segments. On success it
     * either shows the redemption dialog or reloads the card.
     */
    class SendPunchCode extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new CustomProgressDialog(LoyaltyMain.this);
            pd.setMessage("Loading..");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Globals.LOYALTY_SET_USER_PUNCH + userid + "/" + auth_code + "/");
            Log.d("Trying to send", "Trying to send data");
            try {
                HttpResponse response = client.execute(post);
                String response_str = generateString(response.getEntity().getContent());
                Log.d("Server response", response_str);
                JSONObject jsonobj = new JSONObject(response_str);
                // punch_equal is read first, so a response without it sets none of the three
                // fields. These fields are not cleared before the request, so a failed send leaves
                // the values from the previous send, or null on the first.
                punch_equal = jsonobj.getString("punch_equal");
                punch_update_status = jsonobj.getString("status");
                punch_update_msg = jsonobj.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.cancel();
            if ("true".equalsIgnoreCase(punch_update_status)) {
                // punch_equal "1" leads to the redemption dialog instead of a reload. Any other
                // value reloads the card through LoadPunchCard so the new punch is drawn.
                if (punch_equal.equalsIgnoreCase("1")) {
                    redemDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "The punch has been approved!", Toast.LENGTH_LONG).show();
                    new LoadPunchCard().execute();
                }
            }else{
                // A refused code shows the server's msg as it came.
                Toast.makeText(getApplicationContext(), punch_update_msg, Toast.LENGTH_LONG).show();
            }
            // The message is logged in both branches, after any dialog or toast has been started.
            Globals.log(punch_update_msg);
        }
    }
}
