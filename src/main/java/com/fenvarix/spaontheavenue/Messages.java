/*
 * Lists the push notifications sent to this device and turns a tap on one into navigation.
 * onCreate wires an empty pushList to MessageAdapter and starts GetMessages, which fetches the
 * notifications JSON off the main thread, fills pushList and refreshes the adapter. A tap reads
 * the row's type string and then opens a screen, shows the message in a dialog, or hands off to
 * helpers such as dyService, appointmentList and availableAppts. The static ctx, set in onCreate,
 * is the context the static helpers use to start activities and show alerts, so onCreate has to
 * run before any of them.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.appointments.AvailableApptList;
import com.fenvarix.spaontheavenue.appointments.AvailableApptObj;
import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.ModuleModel;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.spaontheavenue.gallery.Gallery;
import com.fenvarix.spaontheavenue.giftcards.GiftcardMain;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.CustomLogin;
import com.fenvarix.spaontheavenue.integration.MillList;
import com.fenvarix.spaontheavenue.lottery.ScratchOff;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyRegister;
import com.fenvarix.spaontheavenue.modules.Menu;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.spaontheavenue.refer.ReferMain;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.reviews.ReviewDetail;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends Activity {
    MessageAdapter adapter;
    ArrayList<HashMap<String, String>> pushList;
    ListView listView;
    /**
     * Set in onCreate to the current instance; the static helpers use it to start activities and
     * cast it to Activity for alerts, so it must hold an Activity.
     */
    static Context ctx;
    /**
     * Parallel lists filled by dyService: the name at index i of dynListItems belongs to the
     * module id at index i of dynListvalues.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    /**
     * The same names as dynListItems, as an array for the chooser dialog; null whenever dyService
     * found no modules.
     */
    static CharSequence[] dynCharSequenceItems;
    /**
     * The saved slc_id preference as last read by appointmentList; a blank value sends the user to
     * a login screen.
     */
    String slcidStr = "";

    /**
     * The kind of module dyService last listed; static so the chooser's click listener reads it
     * when an item is picked, not when the dialog is built.
     */
    static String moduleType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Messages");
        // Assigned before the adapter and GetMessages are created, because GetMessages builds its
        // progress dialog from ctx.
        ctx = Messages.this;
        pushList = new ArrayList<HashMap<String, String>>();
        listView = findViewById(R.id.messageList);
        adapter = new MessageAdapter(ctx);
        listView.setAdapter(adapter);

        // Rows appear only after onPostExecute has filled pushList and called
        // notifyDataSetChanged.
        new GetMessages().execute();


    }

    /**
     * Shows one row per entry of pushList, the maps with keys type, message and date built by
     * GetMessages.
     */
    class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        TextView messageTitle, messageDesc, messageDate;
        LinearLayout msgclick;
        String txt;

        public MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            // Tied to pushList, so the list shows no rows until the fetch completes.
            return pushList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the map; the click handler reads pushList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and the click listener below captures this row's
            // position.
            View view = inflater.inflate(R.layout.message_listitem, null);
            messageTitle = view.findViewById(R.id.message_title);
            messageDesc = view.findViewById(R.id.message_desc);
            messageDate = view.findViewById(R.id.textdate);

            // The row title is the raw type string, so users see values such as Specials or a
            // number like 6.
            messageTitle.setText(pushList.get(position).get("type"));
            messageDesc.setText(pushList.get(position).get("message"));
            messageDate.setText(pushList.get(position).get("date"));

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Reads the row's data at click time from pushList by the captured position.
                    final String type = pushList.get(position).get("type");
                    final String msg = pushList.get(position).get("message");
                    Globals.log("type", type);
                    Globals.log(ctx, "msg :" + msg);
                    Globals.log(ctx, "messageDesc :" + messageDesc);

                    // Only branches that build an Intent set this; the others navigate or show
                    // dialogs themselves and leave it null.
                    Intent notificationIntent = null;
                    System.out.print(type);
                    // A null type does nothing on tap, not even the message fallback.
                    if (type != null) {
                        // Matches are exact and case-sensitive; numeric codes and names are both
                        // accepted, and some branches take either form, e.g. 7 or Events.
                        if (type.equals("1")) {
                            notificationIntent = new Intent(ctx, ReviewDetail.class);
                        } else if (type.equals("Specials")) {

                            dyService("Specials", Globals.specials);

                        } else if (type.equals("Appointments")) {
                            // With integration on, appointmentList first looks for a saved slc_id
                            // and may send the user to log in; otherwise the appointment list
                            // opens directly.
                            if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                appointmentList();

                            } else {
                                checkAppt();
                            }
                        } else if (type.equals("4")) {
                            notificationIntent = new Intent(ctx, MillList.class);
                            notificationIntent.putExtra("title", "My Confirmed Appointments");
                        } else if (type.equals("Customer alert") || type.equals("5")) {
                            // Shows the message text in a dialog whose OK handler is empty.
                            new CustomDialog(ctx).title("Customer Alert").message(msg).positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                @Override
                                public void positiveButtonClick(CustomDialog customDialog) {

                                }
                            }).show();
                        } else if (type.equals("6")) {
                            startActivity(ScratchOff.class);

                        } else if (type.equals("7") || type.equals("Events")) {
                            dyService("Events", Globals.events);

                        } else if (type.equals("Last minute appts")) {
                            availableAppts();

                        } else if (type.equals("11")) {
                            if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                startActivity(ReferMain2.class);
                            } else {
                                startActivity(ReferMain.class);
                            }
                        } else if (type.equals("12")) {
                            // A non-empty saved giftcard_url opens that page in a web view; an
                            // empty one falls back to the native gift card screen.
                            String url = Globals.loadPreferences(ctx, "giftcard_url");
                            if (url.length() > 0) {
                                Globals.loadUrlInWebView(ctx, "Gift Cards", url);
                            } else {
                                startActivity(GiftcardMain.class);
                            }

                        } else if (type.equals("13")) {
                            startActivity(LoyaltyRegister.class);

                        } else if (type.equals("17")) {
                            startActivity(BookOnline.class);

                        } else if (type.equals("18")) {

                        } else if (msg != null && msg.length() > 0) {
                            // Any type not matched above that has non-empty text falls back to
                            // showing that text as a customer alert; type 18 matches its own empty
                            // branch and so never reaches this fallback.
                            Globals.log(ctx, "msg :" + msg);
                            Globals.log(ctx, "messageDesc :" + messageDesc);
                            new CustomDialog(ctx).title("Customer Alert").message(msg).positiveButton("OK", null).show();

                        }
                        Globals.log(this, "notificationIntent : " + notificationIntent);
                        // Only the ReviewDetail branch for type 1 and the MillList branch for type
                        // 4 set an Intent, so only those two types start an activity here.
                        if (notificationIntent != null) {
                            startActivity(notificationIntent);
                        }
                    }
                }
            });

            return view;
        }

    }

    /**
     * Fetches the notifications on a background thread and rebuilds pushList on the main thread.
     */
    class GetMessages extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        String msg;
        String type;
        String txt;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Shown from onPreExecute on the main thread and dismissed first thing in
            // onPostExecute.
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Please wait..");
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            // The URL is the notifications endpoint, then the device's registration id, then /2/;
            // the raw response text goes to onPostExecute.
            return ServerMethod.getSourceCode(Globals.URL_NOTIFICATIONS + "/" + Globals.RegistrationId + "/2/");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Cleared before parsing so a reload replaces rows instead of appending to them.
            pushList.clear();
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Expects status true and a notifications array whose objects have type,
                // push_message and sent_on; each becomes a map keyed type, message and date, in
                // server order. A missing field throws JSONException, which jumps to the catch
                // while keeping the entries added so far.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("notifications");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("type", object.getString("type"));
                        hashMap.put("message", object.getString("push_message"));
                        hashMap.put("date", object.getString("sent_on"));
                        pushList.add(hashMap);
                    }

                } else {
                    // A false status gets the same No messages found alert as a parse failure.
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", "No messages found");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "No messages found");

            }

            // Runs on every path, so the list redraws from whatever pushList now holds.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Collects the names and ids of the given modules and opens the matching screen. With none it
     * shows Not found titled by the type, with exactly one it opens that module straight away, and
     * with two or more it shows a chooser whose pick opens that module. Calls in this class pass
     * only Specials or Events; a type matching none of the five names opens nothing. Example: two
     * Specials modules give a two-item dialog, and picking the second starts Specials with that
     * module's name and id.
     */
    public static void dyService(String type, List<ModuleModel> models) {
        moduleType = type;
        Globals.fromApptorMenu = true;
        // Reset on each call, so a later call replaces these entries, and an open chooser then
        // reads the new lists when clicked.
        dynListItems.clear();
        dynListvalues.clear();
        dynCharSequenceItems = null;
        for (int i = 0; i < models.size(); i++) {
            String title = models.get(i).getModule_name();
            int moduleId = models.get(i).getModule_id();

            dynListItems.add(title);
            dynListvalues.add(moduleId);

        }
        if (dynListItems.size() > 0) {
            // Converted to CharSequence[] because AlertDialog.Builder.setItems takes an array.
            dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
            Log.d("size", "" + dynCharSequenceItems.length);
            if (dynCharSequenceItems.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                builder.setItems(dynCharSequenceItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (moduleType.equals("Service")) {
                            Intent intent = new Intent(ctx, Menu.class);
                            intent.putExtra("title", dynListItems.get(position).toString());
                            intent.putExtra("module_id", dynListvalues.get(position));
                            ctx.startActivity(intent);
                        } else if (moduleType.equals("Gallery")) {
                            gallery(dynListItems.get(position).toString(), ctx, dynListvalues.get(position));
                        } else if (moduleType.equals("Events")) {
                            ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(position).toString()).putExtra("module_id", dynListvalues.get(position)).putExtra("salon_id", Globals.SALON_ID));
                        } else if (moduleType.equals("Staff")) {
                            Log.d("size", "" + String.valueOf(dynListvalues.get(position)));
                            staff(ctx, dynListvalues.get(position), 0);

                        } else if (moduleType.equals("Specials")) {
                            ctx.startActivity(new Intent(ctx, Specials.class).putExtra("title", dynListItems.get(position).toString()).putExtra("module_id", dynListvalues.get(position)).putExtra("salon_id", Globals.SALON_ID));
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                //after this if the user chooses any option then onItems clicked method will be executed
                dialog.show();

            } else {
                // Exactly one module: the same dispatch as the dialog, using index 0 without
                // asking.
                if (moduleType.equals("Service")) {
                    Intent i = new Intent(ctx, Menu.class);
                    i.putExtra("title", dynListItems.get(0).toString());
                    i.putExtra("module_id", dynListvalues.get(0));
                    ctx.startActivity(i);
                } else if (moduleType.equals("Gallery")) {
                    gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));
                } else if (moduleType.equals("Events")) {
                    ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));
                } else if (moduleType.equals("Staff")) {
                    Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
                    staff(ctx, dynListvalues.get(0), 0);

                } else if (moduleType.equals("Specials")) {
                    ctx.startActivity(new Intent(ctx, Specials.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));
                }


            }
        } else {
            // No modules at all: the alert title is the module type, e.g. Events.
            Utils.showIosAlert((Activity) ctx, moduleType, "Not found");
        }

    }

    /**
     * Opens the gallery for one module only when online, otherwise shows a connection alert;
     * fromgal is always true from here.
     */
    static void gallery(String gname, Context ctx, int module_id) {
        if (Globals.haveInternet(ctx)) {
            Intent gIntent = new Intent(ctx, Gallery.class);
            gIntent.putExtra("galName", gname);
            gIntent.putExtra("fromgal", true);
            gIntent.putExtra("module_id", module_id);
            ctx.startActivity(gIntent);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }

    }

    /**
     * Opens Staff2List for the given module with an empty slc_id when online, otherwise shows a
     * connection alert.
     */
    static void staff(Context ctx, int module_id, int itemId) {
        if (Globals.haveInternet(ctx)) {
            Intent i = new Intent(ctx, Staff2List.class);
            i.putExtra("title", "Staff");
            i.putExtra("slc_id", "");
            i.putExtra("module_id", module_id);
            i.putExtra("fromTeamMenu", true);
            ctx.startActivity(i);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }

    }


    /**
     * Sets LOGIN_TYPE to 6 before either path, then opens the appointment list if a non-blank
     * slc_id is saved, else a login screen; a whitespace-only id counts as blank because of trim.
     */
    void appointmentList() {

        Globals.LOGIN_TYPE = 6;

        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            //Integration appt list
            checkAppt();
        } else {
            login();
        }
    }

    /**
     * LOGIN_SCREEN_TYPE 1 picks BookLogin and any other value picks CustomLogin; both go through
     * the connectivity-checked startActivity helper.
     */
    void login() {
        if (Globals.LOGIN_SCREEN_TYPE == 1) {
            startActivity(BookLogin.class);
        } else {
            startActivity(CustomLogin.class);
        }
    }

    /**
     * Checks connectivity before starting the network task; offline it shows an alert and starts
     * nothing.
     */
    void availableAppts() {
        if (Globals.haveInternet(ctx)) {
            new getAvailableAppts().execute();
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Loads last-minute appointments into the static AvailableApptList.availableApt and opens
     * AvailableApptList only when at least one was found.
     */
    class getAvailableAppts extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Messages.this);
            pd.setMessage("Please wait...");
            // Showing and dismissing are wrapped so a failure, such as the activity no longer
            // being attached to its window, is only logged.
            try {
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // The URL is LASTMIN_APPTS_DYN followed by the saved lma preference and a slash.
            String urlParameters = Globals.LASTMIN_APPTS_DYN + Globals.loadPreferences(ctx, "lma") + "/";
            String res = ServerMethod.postGetAvailableAppts(urlParameters);
            try {
                // Cleared before parsing, so a failed parse leaves an empty list and onPostExecute
                // reports none found instead of showing entries from an earlier load.
                AvailableApptList.availableApt.clear();
                JSONObject json;
                json = new JSONObject(res);
                // appt_list is read before msg is checked, so a response without it throws and
                // leaves the list empty; entries are added only when msg equals true, ignoring
                // case.
                JSONArray jsonArr = json.getJSONArray("appt_list");

                if (json.getString("msg").equalsIgnoreCase("true")) {

                    for (int i = 0; i < jsonArr.length(); i++) {
                        AvailableApptObj availableApptObj = new AvailableApptObj();
                        JSONObject json_data = jsonArr.getJSONObject(i);
                        String appt_id = json_data.getString("avail_appts_id");
                        String date = json_data.getString("date");
                        String time = json_data.getString("time");
                        String service = json_data.getString("service");
                        String with = json_data.getString("with");
                        String notes = json_data.getString("notes");

                        availableApptObj.setAppt_id(appt_id);

                        availableApptObj.setDate(date);
                        availableApptObj.setTime(time);
                        availableApptObj.setService(service);
                        availableApptObj.setWith(with);
                        availableApptObj.setNotes(notes);

                        AvailableApptList.availableApt.add(availableApptObj);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the raw response, not the parsed list; onPostExecute treats null as a failed
            // request and uses the list size for everything else.
            return res;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null) {
                Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
            } else if (AvailableApptList.availableApt.size() == 0) {
                Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "No Last Minute Appts Found");
            } else {
                startActivity(new Intent(Messages.this, AvailableApptList.class));
            }

        }

    }

    void checkAppt() {
        // The flag is set on AppointmentList before the helper runs, so it is set even when the
        // device is offline and nothing opens.
        AppointmentList.shouldShowAlert = 1;
        startActivity(AppointmentList.class);
    }

    /**
     * Static helper called by the click handlers; it takes a Class, builds the Intent against ctx,
     * and shows a connection alert instead when offline.
     */
    static void startActivity(Class c) {
        if (Globals.haveInternet(ctx)) {
            ctx.startActivity(new Intent(ctx, c));
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }

    }

}
