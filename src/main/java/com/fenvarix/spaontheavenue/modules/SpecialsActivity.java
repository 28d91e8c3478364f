/*
 * Lists the specials for the current salon and module and opens SpecialsImageWCL for the tapped
 * row, following the same download-then-adapter flow as Specials. The salon id comes from
 * LibGlobals.getSalonId() instead of an extra, and the header title is always "Specials". The
 * "title" extra only feeds the empty-list alert. Each row also loads a thumbnail image.
 * DownloadFilesTask fills mylist in the background, and the adapter is attached only after it is
 * filled.
 */
package com.fenvarix.spaontheavenue.modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsActivity extends AppCompatActivity {
    ListView lv;
    Context ctx;
    List<String> list;
    int module_id = 0;
    String titleStr = "";
    SpecialsAdapter adapter;
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    Footer footer;

    public void onCreate(Bundle savedInstanceState) {
        // Requires the launching intent to carry extras: nothing here catches the exception
        // getExtras() would cause when the bundle is absent.
        titleStr = getIntent().getExtras().getString("title");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specials);

        Header header = findViewById(R.id.header);
        // The title is fixed, so titleStr is used only in the "There are no ..." alert.
        header.setActivityAndTitle(this, "Specials");
        footer = findViewById(R.id.footer);
        footer.setActivity(this);

        // The drawable is resolved by name at runtime; if none is named background_bg,
        // getIdentifier returns 0 and setBackgroundResource(0) leaves the view with no background.
        findViewById(R.id.ll_main).setBackgroundResource(getResources().getIdentifier("background_bg", "drawable", getPackageName()));


        lv = findViewById(R.id.listView1);
        ctx = this;

        // Read after the layout is set but before the task starts, because the request URL needs
        // it.
        module_id = getIntent().getExtras().getInt("module_id");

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

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call. The recycled view in convertView is never reused.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rw = li.inflate(R.layout.special_listitem_wcl, null);
            arrow = rw.findViewById(R.id.sp_arrow);
            // The view with id sp_arrow holds the thumbnail in this layout. TextUtils.isEmpty also
            // covers null, and rows without a name keep the layout's default image; for "a.jpg"
            // the URL is Globals.IMAGE_UPLOAD + "a.jpg".
            String img = mylist.get(position).get("specials_image");
            if (img != null && !TextUtils.isEmpty(img)) {
                Globals.setImageFromUrl(ct, Globals.IMAGE_UPLOAD + img, arrow);
            }

            title = rw.findViewById(R.id.sp_title);
            title.setText(mylist.get(position).get("specials_title"));

            rw.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Globals.Special_Image = "";

                    // Passes the bare image name plus title, content and unique_code; the same
                    // values are mirrored into static Globals fields.
                    Intent in = new Intent(SpecialsActivity.this, SpecialsImageWCL.class);
                    in.putExtra("image", mylist.get(position).get("specials_image"));

                    Globals.Special_Image = mylist.get(position).get("specials_image");

                    in.putExtra("title", mylist.get(position).get("specials_title"));
                    in.putExtra("content", mylist.get(position).get("specials_description"));
                    in.putExtra("unique_code", mylist.get(position).get("unique_code"));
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
            pd = new CustomProgressDialog(SpecialsActivity.this);
            pd.setMessage("Loading..");
            pd.show();
            // Clearing here keeps a rerun from duplicating rows.
            mylist.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            JSONArray jsn = null;
            // URL is SPECIALS_DYN + salon id + "/" + module_id + "/", for example SPECIALS_DYN +
            // "12/5/" for salon 12 and module 5.
            String responce = ServerMethod.getSourceCode(Globals.SPECIALS_DYN
                    + LibGlobals.getSalonId()
                    + "/"
                    + module_id + "/");
            Log.d("EX", "" + responce);
            // A JSONException stops parsing at the first bad row, keeping earlier rows; the
            // exception is only printed.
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

            // The result is always null; the UI step checks mylist instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();
            // An empty list means either no specials or a parse failure on the first row; both
            // lead to the same alert.
            if (mylist.size() == 0) {
                Utils.showIosAlertAndGoBack(SpecialsActivity.this, titleStr, "There are no " + titleStr + " currently. Please check back later.");
            } else {
                adapter = new SpecialsAdapter(ctx);
                lv.setAdapter(adapter);
            }
        }

    }


}
