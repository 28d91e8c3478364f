/*
 * Shows the specials for the salon and module named in the launching intent as a list, and opens a
 * detail screen for the tapped row. onCreate reads the extras, sets up the header and footer, then
 * starts DownloadFilesTask. The task clears mylist on the UI thread and refills it from a server
 * JSON array in the background. Back on the UI thread it either calls Utils.showIosAlertAndGoBack
 * when nothing was parsed or attaches SpecialsAdapter, which reads mylist directly. A row tap
 * copies that row's fields into intent extras and into static Globals fields before starting
 * SpecialsImage.
 */
package com.fenvarix.spaontheavenue.modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specials extends DynamicPermissionsActivity {
    ListView lv;
    Context ctx;
    List<String> list;
    int module_id = 0;
    String titleStr = "";
    int salon_id = 0;
    SpecialsAdapter adapter;
    /**
     * Parsed rows, one map per special, keyed by the JSON field names; written by the download
     * task and read by the adapter and its click handlers.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specials);

        lv = findViewById(R.id.listView1);
        ctx = this;

        // If the intent carries no extras, getExtras() returns null and the exception is caught
        // here, so module_id and salon_id stay 0 and titleStr stays empty; the request URL and
        // alert text then use those defaults.
        try {
            module_id = getIntent().getExtras().getInt("module_id");
            titleStr = getIntent().getExtras().getString("title");
            salon_id = getIntent().getExtras().getInt("salon_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, titleStr);
        Footer footer = findViewById(R.id.footer);
        footer.setActivity(this);

        // The adapter is attached only in onPostExecute, so the list stays empty until the
        // download finishes.
        new DownloadFilesTask().execute();
    }

    class SpecialsAdapter extends BaseAdapter {
        Context ct;
        LayoutInflater li;
        TextView title;
        ImageView arrow;

        public SpecialsAdapter(Context context) {

            ct = context;

        }

        public int getCount() {
            return mylist.size();
        }

        /**
         * Returns the position rather than the row map; row data is always read from mylist by
         * index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and the recycled view in convertView is not
            // reused.
            View rw = li.inflate(R.layout.special_listitem, null);
            title = rw.findViewById(R.id.sp_title);
            arrow = rw.findViewById(R.id.sp_arrow);

            title.setText(mylist.get(position).get("specials_title"));

            rw.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Globals.Special_Image = "";

                    Intent in = new Intent(Specials.this, SpecialsDesc.class);
                    in = new Intent(Specials.this, SpecialsImage.class);
                    // SpecialsImage prefixes this value with Globals.IMAGE_UPLOAD unless a nonzero
                    // "Beac" extra is present, so the bare file name from the server is passed
                    // here.
                    in.putExtra("image", mylist.get(position).get("specials_image"));
                    in.putExtra("unique_code", mylist.get(position).get("unique_code"));

                    // These static copies outlive this screen and are overwritten by the next tap.
                    Globals.Special_Image = mylist.get(position).get("specials_image");

                    in.putExtra("title", mylist.get(position).get("specials_title"));
                    in.putExtra("content", mylist.get(position).get("specials_description"));
                    Globals.Specials_Title = mylist.get(position).get("specials_title");
                    Globals.Specials_Desc = mylist.get(position).get("specials_description");
                    startActivity(in);

                }
            });
            return rw;
        }
    }

    private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Specials.this);
            pd.setMessage("Loading..");
            pd.show();
            // Clearing before the background step starts means a rerun replaces the rows instead
            // of appending duplicates.
            mylist.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            JSONArray jsn = null;
            // The URL is SPECIALS_DYN + salon_id + "/" + module_id + "/"; for example, salon 12
            // and module 5 give SPECIALS_DYN + "12/5/".
            String responce = ServerMethod.getSourceCode(Globals.SPECIALS_DYN
                    + salon_id
                    + "/"
                    + module_id + "/");
            Log.d("EX", "" + responce);
            // Any JSONException, such as a body that is not an array or a row missing one of the
            // five keys, ends the loop; rows added before it stay in mylist.
            try {
                jsn = new JSONArray(responce);
                Log.d("EX", "" + jsn.length());
                for (int i = 0; i < jsn.length(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject obj = jsn.getJSONObject(i);

                    map.put("specials_id", obj.getString("specials_id"));
                    map.put("specials_title", obj.getString("specials_title"));
                    map.put("specials_description", obj.getString("specials_description"));
                    map.put("specials_image", obj.getString("specials_image"));
                    map.put("unique_code", obj.getString("unique_code"));
                    mylist.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Always returns null; onPostExecute decides what to show from the size of mylist
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();
            // Zero rows covers both an empty array and a parse failure on the first row.
            if (mylist.size() == 0) {
                Utils.showIosAlertAndGoBack(Specials.this, titleStr, "There are no " + titleStr + " currently. Please check back later.");
            } else {
                adapter = new SpecialsAdapter(ctx);
                lv.setAdapter(adapter);
            }
        }

    }

}
