/*
 * Shows the user's pending appointments, fetched from a server as a JSON array, and opens a detail
 * screen for the one tapped. Each load runs LoadAppointmentsTask: onPreExecute empties apptList
 * and shows a progress dialog, doInBackground fetches the text, and onPostExecute fills apptList
 * through parseJSON and then either builds the screen with initAfterLoad or, once refreshList is
 * set, binds a new adapter to the existing list. A load starts from OK on the first-visit note, a
 * local broadcast, onNewIntent, a return from a detail screen, or OK in showAlert. ListBaseAdapter
 * reads apptList directly, so the list must change only on the UI thread and then be followed by a
 * notify or a new adapter. The static helpers build and show a non-cancelable alert dialog that
 * can finish the calling activity.
 */
package com.fenvarix.spaontheavenue.appointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.Reservation;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentList extends Activity {

    /**
     * When this is 1, the next onCreate shows the note and loads only after its OK is pressed. The
     * flag is then set back to 0, so a later onCreate shows no note and starts no load of its own
     * unless something sets the flag to 1 again.
     */
    public static int shouldShowAlert;

    ListBaseAdapter adapter;
    ListView listView;
    ViewHolder holder;

    List<ApptObj> apptList;
    JSONObject obj;
    List<String> times;
    JSONArray array;
    TextView tvtitle, tvcontent;
    /**
     * False until a detail screen returns. After that, every load binds a new adapter to the
     * layout that is already shown, instead of calling initAfterLoad again. No shown code sets it
     * back to false.
     */
    boolean refreshList;
    ImageButton imageButton1, imageButton2, imageButton3, imageButton4;
    private CustomDialog customDialog;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        times = new ArrayList<>();
        listView = new ListView(AppointmentList.this);
        apptList = new ArrayList<>();
        refreshList = false;

        // No content view is set here; the layout appears only when a load finishes. If the flag
        // is not 1, the screen stays blank until onNewIntent, onActivityResult or showAlert starts
        // a load.
        if (shouldShowAlert == 1) {
            String message = "Please Note: Only appointments that are made through your mobile device will be shown - appointments made directly with the salon will not be listed.";

            Utils.generateIosDialog(AppointmentList.this, "", message, "OK", null, new CustomDialogButtonClicksListener() {
                @Override
                public void positiveButtonClick() {
                    new LoadAppointmentsTask().execute();
                    // Every local broadcast whose action is this class's canonical name starts
                    // another load, until onDestroy unregisters the receiver.
                    LocalBroadcastManager.getInstance(AppointmentList.this).registerReceiver(
                            receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    Utils.log(this, "AppointmentList :: onReceive()");
                                    new LoadAppointmentsTask().execute();
                                }
                            }, new IntentFilter(AppointmentList.class.getCanonicalName()));
                }

                @Override
                public void negativeButtonClick() {
                }
            }, R.color.black).show();
            // Cleared while the dialog is still open, so a recreated activity does not show the
            // note a second time.
            shouldShowAlert = 0;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the note's OK was pressed, so it may still be null here.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new LoadAppointmentsTask().execute();
    }

    /**
     * Rebuilds apptList from a JSON array string. getString throws if a key is missing, and the
     * catch then ends the loop, so only the rows parsed before the bad one are kept.
     */
    void parseJSON(String str) {

        try {
            apptList.clear();
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                ApptObj appt = new ApptObj();
                appt.setApptId(obj.getString("appointment_id"));
                appt.setName(obj.getString("user_name"));
                appt.setEmail(obj.getString("user_email"));
                appt.setPhone(obj.getString("user_phone"));
                appt.setService(obj.getString("user_service"));
                appt.setApptDate(obj.getString("user_appoinment_date"));
                appt.setApptText(obj.getString("user_appoinment_text"));
                appt.setAddlInfo(obj.getString("user_info"));
                appt.setDeviceId(obj.getString("user_device_id"));
                appt.setStatus(obj.getString("status_reservation"));
                appt.setServiceProviders(obj.getString("service_providers"));
                appt.setRecommendations(obj.getString("recommendations"));
                appt.setRecommendationNotes(obj.getString("appointment_recommended_notes"));

                appt.setResponse(obj.getString("response"));
                appt.setImage(obj.getString("image"));
                appt.setStatusInt(getStatusInt(appt.getStatus()));

                // When integration is on, a row is skipped if its separate "status" key equals
                // Confirmed or Cancelled, ignoring case. This key is not the "status_reservation"
                // value that decides the status code.
                if (Globals.IS_INTEGRATION_ENABLED == 0)
                    apptList.add(appt);
                else {
                    if (!obj.getString("status").equalsIgnoreCase("Confirmed")
                            && !obj.getString("status").equalsIgnoreCase("Cancelled"))
                        apptList.add(appt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a status to a code by exact, case-sensitive match, with 1 for anything unknown. For
     * example, "New" gives 2 but "new" gives 1. Code 2 decides which screen a tap opens.
     */
    int getStatusInt(String status) {
        if (status.equals("New")) {
            return 2;
        } else if (status.equals("Confirmed")) {
            return 4;
        } else if (status.equals("Cancelled")) {
            return 3;
        } else if (status.equals("Recommended")) {
            return 5;
        } else if (status.equals("Responded")) {
            return 6;
        } else {
            return 1;
        }

    }

    /**
     * Inflates the layout on every call, so each call replaces the whole screen. The header and
     * adapter are set up before the empty check, so the layout is present even when the list is
     * empty.
     */
    void initAfterLoad() {
        setContentView(R.layout.custom_list_view);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "My Pending Appts");

        adapter = new ListBaseAdapter(this);

        // With no rows, a dialog is shown instead of a list, and its OK closes the activity.
        if (apptList.size() == 0) {
            customDialog = new CustomDialog(AppointmentList.this)
                    .message("No Appointments found")
                    .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                        @Override
                        public void positiveButtonClick(CustomDialog customDialog) {
                            finish();
                        }
                    });
            customDialog.show();
        } else {
            listView = findViewById(R.id.androidlist);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View view, int position, long id) {

                    // The position is used directly as an index, so apptList must not change
                    // between drawing the list and the tap.
                    ApptObj obj = apptList.get(position);
                    // New appointments (code 2) open Reservation and all others open ApptInfo. The
                    // object is passed through static fields, not the intent. Both screens use
                    // request code 1, which onActivityResult answers with a reload.
                    if (obj.getStatusInt() == 2) {
                        Intent intent = new Intent(AppointmentList.this, Reservation.class);
                        Reservation.apptObj = obj;
                        Reservation.statusInt = obj.getStatusInt();
                        intent.putExtra("top_title", "Pending Appointments");
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(AppointmentList.this, ApptInfo.class);
                        ApptInfo.apptObj = obj;
                        Reservation.statusInt = obj.getStatusInt();
                        Globals.log(this, "Reservation.statusInt : " + Reservation.statusInt);
                        startActivityForResult(intent, 1);
                    }

                }
            });
        }


    }

    <T extends Object> T parseJSON(String jsonString, Class<T> classType) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, classType);
    }

    /**
     * OK finishes the activity only when exit is 1. Any other value just closes the dialog.
     */
    void showAlertAndExit(String msg, final int exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentList.this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (exit == 1)
                    finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The dialog can't be cancelled, so its OK, which starts a fresh load, is the only way to
     * close it.
     */
    void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new LoadAppointmentsTask().execute();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private class LoadAppointmentsTask extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before parsing. The next load will create a new one.
            pd.cancel();
            // Parsed here, on the UI thread, as the shown adapter reads apptList.
            parseJSON(result);
            // Closes the "No Appointments found" dialog left by an earlier load, so that its OK
            // does not finish the screen after new data arrives.
            if (customDialog != null) {
                customDialog.dismiss();
            }
            System.out.println("refreshList : " + refreshList);

            // On this path the empty check in initAfterLoad is skipped, so an empty result shows
            // an empty list and no dialog.
            if (refreshList) {
                adapter = new ListBaseAdapter(AppointmentList.this);
                listView = AppointmentList.this.findViewById(R.id.androidlist);
                listView.setAdapter(adapter);
            } else {
                initAfterLoad();
            }
        }

        @Override
        protected void onPreExecute() {
            // Any failure while setting up or showing the progress dialog is printed and
            // swallowed, so the fetch still runs.
            try {

                super.onPreExecute();
                // Clears the rows on the UI thread, and tells a shown list so, before the fetch.
                apptList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                pd = new CustomProgressDialog(AppointmentList.this);
                pd.setCancelable(false);
                pd.setMessage("Loading appointments...");
                try {
                    pd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            ServerMethod s = new ServerMethod();
            // The address is the base URL with the stored "apptid" preference added after it,
            // followed by "/".
            return s.getAppointmentsList(Globals.APPT_LIST_DYN
                    + Globals.loadPreferences(AppointmentList.this, "apptid")
                    + "/");
        }

    }

    /**
     * Holds the four text views of one row. It is attached as the row's tag.
     */
    static class ViewHolder {
        TextView text;
        TextView date;
        TextView status;
        TextView desc;
    }

    /**
     * Reads the outer apptList rather than a copy, so getCount follows every clear and refill.
     * getItem and getItemId both return the position, not the appointment.
     */
    public class ListBaseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        int pos;

        public ListBaseAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return apptList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            this.pos = position;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_row, null);
                try {
                    // The shared holder field is replaced for each new row, so afterwards it
                    // refers to the last row drawn.
                    holder = new ViewHolder();

                    ApptObj obj = apptList.get(position);

                    holder.text = convertView.findViewById(R.id.make);
                    // The service text is split into separate lines. First, runs of two or more
                    // '#' become one '#'. Then '#' and '~' become ';', and each ';' becomes a
                    // blank line. For example, "Massage##Facial~Nails" turns into "Massage",
                    // "Facial" and "Nails", with a blank line between each.
                    holder.text.setText(obj.getService()
                            .replaceAll("(#)\\1{1,}", "$1").replace("#", ";")
                            .replace("~", ";").replace(";", "\n\n"));

                    holder.date = convertView.findViewById(R.id.date);
                    holder.date.setText(obj.getApptDate());

                    holder.status = (TextView) convertView
                            .findViewById(R.id.status);
                    holder.status.setText(obj.getStatus());

                    holder.desc = convertView.findViewById(R.id.desc);
                    holder.desc.setText(obj.getServiceProviders());

                    // A "New" status is shown as "Pending", while its status code stays 2.
                    if (obj.status.equals("New"))
                        holder.status.setText("Pending");

                    // An exception anywhere above is swallowed, so the row keeps only the text
                    // that was set before the failure.
                    convertView.setTag(holder);
                } catch (Exception e) {
                }
            } else {
                // Texts are set only on a new row, so a recycled row is not reused: it would keep
                // another appointment's text.
                return getView(position, null, parent);
            }

            return convertView;
        }

    }

    /**
     * Every return on request code 1 reloads, whatever the result code is, including a cancel.
     * super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            refreshList = true;
            new LoadAppointmentsTask().execute();
        }
    }


    /**
     * Show the alert dialog in iOS style
     *
     * @param activity
     * @param title
     * @param message
     */
    public static void showIosAlert(final Activity activity, String title, String message) {
        // Uses the defaults: isFinish is true and the text color is -1, which means the default
        // color.
        showIosAlert(activity, title, message, true, -1);
    }

    /**
     * Show the alert dialog in iOS style
     *
     * @param activity
     * @param title
     * @param message
     * @param textColor
     */
    public static void showIosAlert(final Activity activity, String title, String message, int textColor) {
        showIosAlert(activity, title, message, true, textColor);
    }

    /**
     * Show the alert dialog in iOS style
     *
     * @param activity
     * @param title
     * @param message
     * @param isFinish
     */
    public static void showIosAlert(final Activity activity, String title, String message, boolean isFinish) {
        showIosAlert(activity, title, message, isFinish, -1);
    }

    /**
     * Show the alert dialog in iOS style
     *
     * @param activity
     * @param title
     * @param message
     * @param isFinish
     * @param textColor
     */
    public static void showIosAlert(final Activity activity, String title, String message, boolean isFinish, int textColor) {
        // Nothing is shown if the activity is already finishing. An exception while building or
        // showing the dialog is printed and swallowed.
        if (!activity.isFinishing()) {
            try {
                Dialog dialog = generateIosDialog(activity, title, message, false, textColor);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show the alert dialog in iOS style and finish the current activity
     *
     * @param activity
     * @param title
     * @param message
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message) {
        showIosAlertAndGoBack(activity, title, message, true, -1);
    }

    /**
     * Show the alert dialog in iOS style and finish the current activity
     *
     * @param activity
     * @param title
     * @param message
     * @param isFinish
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean isFinish) {
        showIosAlertAndGoBack(activity, title, message, isFinish, -1);
    }

    /**
     * Show the alert dialog in iOS style and finish the current activity
     *
     * @param activity
     * @param title
     * @param message
     * @param isFinish
     * @param textColor
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean isFinish, int textColor) {
        // OK on this dialog finishes the activity.
        Dialog dialog = generateIosDialog(activity, title, message, true, textColor);
        dialog.show();
    }

    /**
     * Wraps the general builder with OK as the only label. The null negative label hides the
     * cancel button, and OK finishes the activity only when isFinish is true.
     */
    private static Dialog generateIosDialog(final Activity activity, String title,
                                            String message, final boolean isFinish, int textColor) {
        return generateIosDialog(activity, title, message, "OK", null, new CustomDialogButtonClicksListener() {
            @Override
            public void positiveButtonClick() {
                if (isFinish)
                    activity.finish();
            }

            @Override
            public void negativeButtonClick() {
            }
        }, textColor);
    }

    /**
     * Builds a borderless, full-width dialog from ios_alert_dialog without showing it; the caller
     * must call show. textColor is a color resource id, as in onCreate's R.color.black, and -1
     * selects the default color resource. The listener is called without a null check, so it must
     * not be null.
     */
    public static Dialog generateIosDialog(final Activity activity, String title, String message
            , String positiveButtonLabel, String negativeButtonLabel,
                                           final CustomDialogButtonClicksListener customDialogButtonClicksListener, int textColor) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ios_alert_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // An empty or null title hides the title view, leaving only the message.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setText(positiveButtonLabel);
        tvOk.setTextColor(activity.getResources().getColor(textColor == -1 ? R.color._1375e2 : textColor));

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button closes the dialog before calling the listener, so a listener that
                // finishes the activity or starts a load runs after the dialog is gone.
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

        // A null negative label hides both the cancel button and its divider, leaving OK alone.
        if (negativeButtonLabel == null) {
            tvCancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        // Back and outside taps do not close it, so one of the buttons must be pressed.
        dialog.setCancelable(false);

        return dialog;
    }
}
