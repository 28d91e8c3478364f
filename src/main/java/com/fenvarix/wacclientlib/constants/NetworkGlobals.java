/*
 * Gives static helpers that check for an active connection, run a blocking GET, or post form
 * fields, returning the response body as a string. PerformAsyncTaskProcess runs one of these
 * requests off the main thread, chosen by its flag. Before the request it can show a progress
 * dialog and registers the given receiver for eventName on the local broadcast bus. After the
 * request it sends the result back on that bus under eventName in the "message" extra, so the
 * receiver gets the answer with no direct callback.
 */
package com.fenvarix.wacclientlib.constants;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkGlobals {


    /**
     * Returns true only when there is an active network and it reports itself connected; both
     * roaming branches give true, so roaming does not change the result.
     */
    public static boolean haveInternet(Context context) {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() == null) {
            result = false;
        } else {
            if (!connManager.getActiveNetworkInfo().isConnected()) {
                result = false;
            } else {
                if (connManager.getActiveNetworkInfo().isRoaming()) {
                    result = true;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Blocks until the whole body is read into a string, so it must run off the main thread, as
     * doInBackground does. Any exception, including runtime ones, is logged and turned into null,
     * which callers treat as a network failure.
     */
    public static String performHttpGet(String url) {
        String responseStr = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet getMethod = new HttpGet(url);
            HttpResponse response = httpClient.execute(getMethod);
            responseStr = EntityUtils.toString(response.getEntity());
        } catch (Exception ex) {
            Log.d("[GET REQUEST]", "Network exception", ex);
            return null;
        }
        return responseStr;
    }

    public static String postData(String url, String data) {
        return "";
    }

    /**
     * Sends the pairs URL-encoded as the form body. Only IOException is caught and mapped to null;
     * runtime exceptions from the client reach the caller.
     */
    public static String postParams(String url, List<NameValuePair> values) {
        String strReturn = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            httppost.setEntity(new UrlEncodedFormEntity(values));
            HttpResponse response = httpclient.execute(httppost);
            strReturn = EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            return null;
        }

        return strReturn;
    }


    /**
     * Every field is set once in the constructor and read in the three AsyncTask stages. Flag 1
     * selects GET, 2 selects form POST, 3 selects postData, and any other value leaves the
     * response as an empty string.
     */
    public static class PerformAsyncTaskProcess extends
            AsyncTask<Void, Void, String> {
        Context ctx;
        boolean shouldShowProgress;
        String url;
        String postData;
        List<NameValuePair> values;
        int flag;
        ProgressDialog pd;
        String eventName;
        BroadcastReceiver receiver;

        public PerformAsyncTaskProcess(int flag, Context ctx, String url,
                                       String postData, List<NameValuePair> values, String eventName,
                                       BroadcastReceiver receiver, boolean shouldShowProgress) {
            this.flag = flag;
            this.ctx = ctx;
            this.url = url;
            this.postData = postData;
            this.values = values;
            this.shouldShowProgress = shouldShowProgress;
            this.eventName = eventName;
            this.receiver = receiver;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (shouldShowProgress) {
                pd = new ProgressDialog(ctx);
                pd.setMessage("Loading..");
                pd.show();
            }
            // Registration happens on the main thread before the background work starts, so the
            // receiver is already listening when onPostExecute broadcasts. It is skipped unless
            // eventName is non-empty and a receiver is given. Nothing here unregisters it, so the
            // caller owns that step.
            if (eventName != null && eventName.length() > 0 && receiver != null)
                LocalBroadcastManager.getInstance(ctx).registerReceiver(
                        receiver, new IntentFilter(eventName));
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            // An unknown flag returns "" rather than null, so onPostExecute shows no alert and
            // still broadcasts.
            if (flag == 1) {
                response = NetworkGlobals.performHttpGet(url);
            } else if (flag == 2) {
                response = NetworkGlobals.postParams(url, values);
            } else if (flag == 3) {
                response = NetworkGlobals.postData(url, postData);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pd exists only when shouldShowProgress was true in onPreExecute, and the same flag
            // guards this dismiss.
            if (shouldShowProgress) {
                pd.dismiss();
            }
            // Null means performHttpGet or postParams failed. The user sees an alert, and the
            // receiver still gets a message with an empty body.
            if (result == null) {
                LibGlobals.showAlert(ctx,"Error","Please check your network connection and try again.");
                result = "";
            }
            Intent i = new Intent(eventName);
            // A body of "OK" arrives as "OK\n\n", and a failed request arrives as just "\n\n".
            i.putExtra("message", result + "\n\n");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
        }
    }

}
