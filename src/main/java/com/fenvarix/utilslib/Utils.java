// Part of the maker's utility library (utilslib).
package com.fenvarix.utilslib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Shared helpers: service calls, iOS style alerts, preferences, logging and JSON parsing.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Calls url in the background: a GET when params is null, else a form-encoded POST of params.
     * The body is handed to the listener on the UI thread, whatever the HTTP status; "" when the
     * call fails.
     */
    public static void makeServiceCall(Context context, String url, Map<String, String> params,
                                       ServiceResponseListener serviceResponseListener) {
        new ServiceCallTask(url, params, serviceResponseListener).execute();
    }

    private static class ServiceCallTask extends AsyncTask<Void, Void, String> {
        private final String url;
        private final Map<String, String> params;
        private final ServiceResponseListener serviceResponseListener;

        ServiceCallTask(String url, Map<String, String> params, ServiceResponseListener serviceResponseListener) {
            this.url = url;
            this.params = params;
            this.serviceResponseListener = serviceResponseListener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (params != null) {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0)
                            body.append('&');
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(body.toString().getBytes("UTF-8"));
                    outputStream.close();
                }
                InputStream inputStream = connection.getResponseCode() >= 400
                        ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                if (inputStream != null) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1)
                        response.write(buffer, 0, read);
                    inputStream.close();
                }
                connection.disconnect();
                return response.toString("UTF-8");
            } catch (Exception e) {
                Log.e(TAG, "makeServiceCall " + url, e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            log(this, url + " : " + response);
            serviceResponseListener.onServiceResponse(response);
        }
    }

    /**
     * Parses json into cls with Gson. Returns null for an empty or malformed answer.
     */
    public static <T> T getSpecificVo(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            log(TAG, "getSpecificVo : " + e.getMessage());
            return null;
        }
    }

    /**
     * The app's one preference store, shared with Globals and LibGlobals.
     */
    public static void savePreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key never saved.
     */
    public static String loadPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setTutorialShown(Context context, boolean shown) {
        savePreferences(context, "tutorial_shown", String.valueOf(shown));
    }

    /**
     * Logs msg under the class name of tag (or tag itself when it is a String).
     */
    public static void log(Object tag, String msg) {
        Log.d(tag instanceof String ? (String) tag : tag.getClass().getName(), String.valueOf(msg));
    }

    public static void showIosAlert(Activity activity, String title, String message) {
        // Nothing is shown over an activity that is finishing.
        if (!activity.isFinishing()) {
            try {
                generateIosDialog(activity, title, message, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag only concerns showIosAlertAndGoBack: a plain alert never closes the activity.
     */
    public static void showIosAlert(Activity activity, String title, String message, boolean isFinish) {
        showIosAlert(activity, title, message);
    }

    /**
     * OK finishes the activity.
     */
    public static void showIosAlertAndGoBack(Activity activity, String title, String message) {
        showIosAlertAndGoBack(activity, title, message, true);
    }

    /**
     * OK finishes the activity whatever the flag, as AppointmentList's copy of these alerts does.
     */
    public static void showIosAlertAndGoBack(Activity activity, String title, String message, boolean isFinish) {
        generateIosDialog(activity, title, message, true).show();
    }

    private static Dialog generateIosDialog(final Activity activity, String title, String message, final boolean isFinish) {
        return generateIosDialog(activity, title, message, "OK", null, new CustomDialogButtonClicksListener() {
            @Override
            public void positiveButtonClick() {
                if (isFinish)
                    activity.finish();
            }

            @Override
            public void negativeButtonClick() {
            }
        }, -1);
    }

    /**
     * Builds (without showing) the iOS style dialog. An empty title hides the title, a null
     * negative label leaves a single button, and textColor is a color resource for the positive
     * label (-1 for the default blue). Only the buttons close it; each dismisses the dialog before
     * calling the listener.
     */
    public static Dialog generateIosDialog(final Activity activity, String title, String message,
                                           String positiveButtonLabel, String negativeButtonLabel,
                                           final CustomDialogButtonClicksListener customDialogButtonClicksListener, int textColor) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ios_alert_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(title))
            tvTitle.setVisibility(View.GONE);

        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setText(positiveButtonLabel);
        tvOk.setTextColor(activity.getResources().getColor(textColor == -1 ? R.color._1375e2 : textColor));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                customDialogButtonClicksListener.positiveButtonClick();
            }
        });

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setText(negativeButtonLabel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                customDialogButtonClicksListener.negativeButtonClick();
            }
        });
        if (negativeButtonLabel == null) {
            tvCancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        dialog.setCancelable(false);
        return dialog;
    }
}
