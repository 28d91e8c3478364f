/*
 * Shows the gift cards saved on this device. onCreate reads the stored codes and leaves with an
 * alert when there are none; otherwise it joins them into a JSON array string that
 * ValidateGiftcards posts to the details URL. onPostExecute parses the returned vouchers into
 * GiftcardObj items appended to giftCardsList. That is the same list MyAdapter was built on, so
 * the ListView shows them once the adapter is set again.
 */
package com.fenvarix.spaontheavenue.giftcard2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.giftcards.GiftcardGlobals;
import com.fenvarix.spaontheavenue.giftcards.GiftcardObj;
import com.fenvarix.spaontheavenue.header.HeaderTransparent;
import com.fenvarix.spaontheavenue.reviews.ReviewObj;
import com.fenvarix.utilslib.Utils;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardWallet extends Activity {

    HeaderTransparent headerTransparent;
    private ListView listView;
    private MyAdapter adapter;
    List<ReviewObj> reviewsList;
    Context context;
    Activity activity;
    /**
     * Filled only by ValidateGiftcards.onPostExecute and read by MyAdapter.getView by position.
     */
    List<GiftcardObj> giftCardsList;
    /**
     * Codes as returned by GiftcardGlobals.getGiftcards; their order sets the order in the request
     * array.
     */
    List<String> vouchersList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_wallet);

        context = this;
        activity = this;

        headerTransparent = findViewById(R.id.header);
        headerTransparent.connectThisActivityAndTitle(this, "WALLET");

        vouchersList = GiftcardGlobals.getGiftcards(this);
        // The early return is needed: with no codes the built string is empty and substring(0, -1)
        // would throw StringIndexOutOfBoundsException.
        if(vouchersList.size() == 0) {
            Utils.showIosAlertAndGoBack(this, "Gift Cards", "No giftcards available");
            return;
        }

        giftCardsList = new ArrayList<>();

        // The adapter is created over the still empty list; items are added to that same list
        // later.
        adapter = new MyAdapter(context, R.layout.giftcard_my_cell1, giftCardsList);
        listView = findViewById(R.id.lv_reviews);
        listView.setAdapter(adapter);

        reviewsList = new ArrayList<ReviewObj>();

        String vouchersListStr = "";

        // Example: codes A and B build "A","B", whose trailing comma is cut before wrapping,
        // giving ["A","B"].
        for(int i = 0; i < vouchersList.size(); i++) {
            vouchersListStr += "\"" + vouchersList.get(i) + "\",";
        }
        vouchersListStr = "[" + vouchersListStr.substring(0, vouchersListStr.length() - 1) + "]";
        new ValidateGiftcards().execute(vouchersListStr);

    }

    class ValidateGiftcards extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String responseStr = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new CustomProgressDialog(GiftCardWallet.this);
            pd.setMessage("Loading..please wait...");
            // Not cancelable, so the user cannot dismiss it while the request runs.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            if(result == null) {
                Utils.showIosAlert(GiftCardWallet.this, "Error", "Error connecting to the server. Please try again later.");
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.getBoolean("status");
                    if(status) {
                        // A plain text check on the raw body: if vouchers appears nowhere, the
                        // screen closes with the no giftcards alert instead of getJSONArray
                        // throwing.
                        if(result.contains("vouchers")) {
                            JSONArray vouchers = jsonObject.getJSONArray("vouchers");
                            if(vouchers.length() > 0) {
                                for(int i = 0; i < vouchers.length(); i++) {
                                    JSONObject voucherObj = vouchers.getJSONObject(i);
                                    // Each voucher must carry all five keys read here; one missing
                                    // key throws JSONException, which ends the loop and shows the
                                    // error alert.
                                    String voucherCode = voucherObj.getString("voucherCode");
                                    String voucherValue = voucherObj.getString("voucher_value");
                                    String fromName = voucherObj.getString("customer_name");
                                    String fromEmail = voucherObj.getString("customer_email");
                                    // Type and image are not read from this reply and are passed
                                    // as empty strings.
                                    String s_type = "";
                                    String image = "";
                                    String message = voucherObj.getString("message");
                                    GiftcardObj giftcardObj =  new GiftcardObj(voucherCode, voucherValue, fromName, fromEmail, s_type, image, message);

                                    giftCardsList.add(giftcardObj);

                                }
                                // Setting the adapter again makes the ListView reload from the
                                // list that now holds the parsed cards.
                                listView.setAdapter(adapter);
                            } else {
                                Utils.showIosAlertAndGoBack(GiftCardWallet.this, "Giftcards", "No giftcards available");
                            }
                        } else {
                            Utils.showIosAlertAndGoBack(GiftCardWallet.this, "Giftcards", "No giftcards available");

                        }
                    } else {
                        // A false status ends the screen with the same alert as an empty voucher
                        // list.
                        Utils.showIosAlertAndGoBack(GiftCardWallet.this, "Giftcards", "No giftcards available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other failures, a parse error keeps the screen open.
                    Utils.showIosAlert(GiftCardWallet.this, "Giftcards", "Error occured. Please try again later.");
                    return;
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Globals.URL_GIFTCARD_DETAILS);

            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // The whole JSON array string goes in one voucher_codes form field.
                param.add(new BasicNameValuePair("voucher_codes", params[0]));

                post.setEntity(new UrlEncodedFormEntity(param));

                HttpResponse response = client.execute(post);
                HttpEntity resEntity = response.getEntity();

                responseStr = EntityUtils.toString(resEntity);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both success and failure; a failed request returns null, which leads to
            // the connection error alert.
            client.getConnectionManager().shutdown();

            return responseStr;
        }

    }

    public class MyAdapter extends ArrayAdapter<GiftcardObj> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int resource, List<GiftcardObj> objects) {
            // Passes 0 as resource because getView inflates layoutId itself and never calls the
            // superclass view.
            super(context, 0, objects);
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            layoutId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row reuses the TextViews saved in its tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder();
                holder.value = (TextView) convertView
                        .findViewById(R.id.value);

                holder.from = (TextView) convertView
                        .findViewById(R.id.from);

                holder.message = (TextView) convertView
                        .findViewById(R.id.message);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads giftCardsList directly, which is the adapter's own backing list. Example: a
            // voucher_value of 50 shows as $50, and a message Enjoy shows as ' Enjoy '.
            holder.value.setText("$"+giftCardsList.get(position).getVoucherValue());

            holder.from.setText("From: "+giftCardsList.get(position).getFromName());

            holder.message.setText("' "+giftCardsList.get(position).getMessage()+" '.");


            return convertView;

        }


    }

    public class ViewHolder {
        public TextView value;
        public TextView from;
        public TextView message;
        public Button moreInfo;
    }
}
