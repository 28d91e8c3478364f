package com.fenvarix.wacclientlib.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenvarix.utilslib.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Salon constants and small helpers of the client library. The salon id and the server addresses
 * are the app's (constants.Globals), which this library does not import.
 */
public class LibGlobals {

    private static final String SALON_ID = "1001";
    private static final String BASE_URL = System.getProperty("spa.backend", "https://backend.example/");
    public static final String IMAGE_UPLOAD = BASE_URL + "uploads/";
    public static final String ADD_TO_WALLET = BASE_URL + "wallet/add/";

    public static String getSalonId() {
        return SALON_ID;
    }

    /**
     * The login's ids, read from the app's preference store ("" when logged out).
     */
    public static String getSlcId(Activity activity) {
        return Utils.loadPreferences(activity, "slc_id");
    }

    public static String getClientId(Activity activity) {
        return Utils.loadPreferences(activity, "client_id");
    }

    /**
     * The salon's enabled booking types as saved from the salon data, e.g. "Book Online" and
     * "Request a new Appt".
     */
    public static String getBookingTypes(Context context) {
        return Utils.loadPreferences(context, "booking_types");
    }

    /**
     * The My Account entries the salon enables (a JSON array of names in the salon data). Empty,
     * never null, when none are saved.
     */
    public static List<String> getAppMyAccountSettings(Context context) {
        List<String> settings = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(Utils.loadPreferences(context, "app_myaccount_settings"));
            for (int i = 0; i < jsonArray.length(); i++)
                settings.add(jsonArray.getString(i));
        } catch (JSONException e) {
            Utils.log(LibGlobals.class.getSimpleName(), "getAppMyAccountSettings : " + e.getMessage());
        }
        return settings;
    }

    public static void showSalonHoursAlert(Activity activity, String hours) {
        Utils.showIosAlert(activity, "Hours", isNullOrEmpty(hours) ? "No hours available." : hours);
    }

    /**
     * Loads url into the background of view. The Picasso target is kept as the view's tag, since
     * Picasso holds targets only weakly.
     */
    public static void setImageFromUrl(Context context, String url, final View view) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Utils.log(LibGlobals.class.getSimpleName(), "setImageFromUrl failed : " + e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        view.setTag(target);
        Picasso.get().load(url).into(target);
    }

    /**
     * Blocking download; call it off the main thread. Null on any failure.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(src).openConnection();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Writes bitmap as a PNG into the shared Pictures folder and returns its file Uri (null when it
     * cannot be written), for attaching to a share intent.
     */
    public static Uri saveBitmapImage(Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shared_image.png");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for null and for text that is empty once trimmed.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /**
     * OK finishes the activity.
     */
    public static void showAlertAndGoBack(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
