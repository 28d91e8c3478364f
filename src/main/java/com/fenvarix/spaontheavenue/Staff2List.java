/*
 * Shows a searchable list of staff loaded from the server and lets the user either open a staff
 * detail screen or pick a name to hand back to the calling screen. onCreate reads the intent
 * extras that choose the endpoint and the row behaviour, then starts the getStaff2 task. Its
 * onPostExecute parses the JSON into Staff2Obj entries, stores them in the static staff2List and
 * copies them into mainStaff2List. Staff2Adapter draws rows from staff2List, and the search box
 * rebuilds staff2List from mainStaff2List, so mainStaff2List keeps the unfiltered set while
 * staff2List holds what is shown.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Staff2List extends BaseActivity {

    ListView staff2ListView;
    Context c;
    Staff2Adapter adapter;
    /**
     * Static, so the adapter, the search runnable and the task all see the same shown list; it is
     * replaced by a new list on each load and each search rather than cleared, and rows are looked
     * up in it by position.
     */
    public static List<Staff2Obj> staff2List;
    /**
     * Unfiltered entries used as the source for search; each successful load appends its parsed
     * entries here.
     */
    private List<Staff2Obj> mainStaff2List = new ArrayList<>();
    private EditText etSearchDirectory;
    /**
     * Filled from the "module_id" extra and copied into Globals.STAFF_ID_2; doInBackground appends
     * it to the staff URL.
     */
    int module_id = 0;
    /**
     * When the extras are absent, fromStaff is true and fromAccount is false. When both are false
     * the screen acts as a picker that returns a name, and the load keeps only staff who accept
     * appointment requests.
     */
    boolean fromStaff, fromAccount;
    /**
     * A non-empty value makes onPostExecute read the reply as an object holding a "stylists" array
     * instead of a bare array.
     */
    String slcId;
    static Activity staffactivity;


    @Override
    protected String getActivityTitle() {
        return "Service Providers";
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff2list);
        c = this;
        staffactivity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(getActivityTitle());
        }

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, getIntent().getStringExtra("title"));
        // getExtras() is dereferenced directly, so the starting intent must carry extras; getInt
        // gives 0 when "module_id" is missing.
        Globals.STAFF_ID_2 = module_id = getIntent().getExtras().getInt("module_id");
        slcId = getIntent().getStringExtra("slc_id");
        fromStaff = getIntent().getBooleanExtra("fromStaff", true);
        fromAccount = getIntent().getBooleanExtra("fromAccount", false);
        // Starts empty, so getCount returns 0 and no rows are drawn until the task finishes.
        staff2List=new ArrayList<Staff2Obj>();
        staff2ListView=findViewById(R.id.listView1);
        adapter=new Staff2Adapter(c);
        staff2ListView.setAdapter(adapter);
        // Loading is asynchronous; the list only fills once onPostExecute notifies the adapter.
        new getStaff2().execute();

    }

    /**
     * getItem returns the position rather than the entry, so code that needs the data reads
     * staff2List at that index.
     */
    class Staff2Adapter extends BaseAdapter
    {
        LayoutInflater li;
        Context ctx;
        public ImageView staffimage;
        public TextView name,designation,description;

        public Staff2Adapter(Context context){
            ctx=context;
        }
        public int getCount() {
            return Staff2List.staff2List.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            li=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every call inflates a new row and ignores convertView, so the text, the image and
            // the click listener are all set again each time.
            View v=li.inflate(R.layout.stafflist_item, null);
            name=v.findViewById(R.id.name);
            designation=v.findViewById(R.id.designation);

            staffimage=	v.findViewById(R.id.image);

            /*managing search: the listener is added once, on the first row bound*/
            if (etSearchDirectory == null) {
                // The lookup only runs from getView, so the search box gets no listener until at
                // least one row has been drawn.
                etSearchDirectory = findViewById(R.id.et_search_directory);

//Some handler to delay the search until user stop typing
                final Handler handler = new Handler();
                etSearchDirectory.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        Globals.log(this, "Editable :: s : " + s);
                        // Removing pending callbacks gives the debounce: each keystroke cancels
                        // the earlier scheduled filter, so the filter runs once the text has
                        // stayed unchanged for 800 ms.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // filter the full list by name and refresh
                                staff2List = new ArrayList<Staff2Obj>();
                                // The name match is a case-insensitive substring test, so the
                                // query "an" keeps "Dana" and "ANNA", and an empty query keeps
                                // every entry; getName() must not return null.
                                for (Staff2Obj staff2Obj : mainStaff2List) {
                                    if (staff2Obj.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                        staff2List.add(staff2Obj);
                                    }
                                }
                                Globals.log(this, "staff2List.size() : " + staff2List.size());
                                ((Staff2Adapter) staff2ListView.getAdapter()).notifyDataSetChanged();
                            }
                        }, 800);
                    }
                });
            }


            name.setText(Staff2List.staff2List.get(position).getName());
            designation.setText(Staff2List.staff2List.get(position).getDesignation());

            // Picasso is called only when the trimmed image URL is non-empty, so getImage() must
            // not be null; a row without a URL keeps whatever its layout shows.
            if(Staff2List.staff2List.get(position).getImage().trim().length()>0){
                Picasso  .get()
                        .load(Staff2List.staff2List.get(position).getImage())
                        .placeholder(R.drawable.loading_icon)
                        .resize(200,200)
                        .centerInside()
                        .into(staffimage);
            }



            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {

                    // staff2List is read when the row is tapped, so the position refers to the
                    // currently filtered list. In picker mode the tapped name is returned through
                    // setResult and the screen closes. Otherwise the whole Staff2Obj is passed to
                    // Staff2, so that class must be Serializable or Parcelable.
                    if (!fromStaff && !fromAccount) {
                        Intent intent = new Intent();
                        intent.putExtra("name", staff2List.get(position).getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent in = new Intent(Staff2List.this, Staff2.class);
                        in.putExtra("staff2Obj", staff2List.get(position));
                        startActivity(in);
                    }
                }
            });
            return v;
        }

    }

    /**
     * doInBackground makes the network call off the UI thread; onPreExecute and onPostExecute run
     * on the UI thread. pd is created in onPreExecute and is cancelled before parsing starts.
     */
    private class getStaff2 extends AsyncTask<Void,Integer,String>
    {
        ProgressDialog pd;

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            try
            {
                JSONArray staffarray;
                // With an slc_id, the integration reply wraps the staff array under "stylists".
                if(slcId!=null && slcId.length()!=0)
                {
                    JSONObject stylistObject = new JSONObject(result);
                    staffarray = stylistObject.getJSONArray("stylists");
                }
                else {
                    staffarray = new JSONArray(result);
                }
                /*send msg if no Mystylist.*/
                if(staffarray.length()==0||staffarray==null){
                    Utils.showIosAlertAndGoBack(Staff2List.this,"Staff", "No Staff found.");
                }

                if(staffarray.length()==0||staffarray==null){
                    Utils.showIosAlertAndGoBack(Staff2List.this,"Staff", "No Staff found.");
                }
                else
                {
                    // A new list replaces the one left by onCreate or by an earlier search.
                    staff2List = new ArrayList<Staff2Obj>();
                    for (int i = 0; i < staffarray.length(); i++)
                    {
                        try {
                            // getString and getJSONArray throw when a key is missing; the catch
                            // below drops only that entry and keeps parsing the rest.
                            JSONObject jsonObject = staffarray.getJSONObject(i);
                            String staffId = jsonObject.getString("staff_id");
                            String name = jsonObject.getString("name");
                            String designation = jsonObject.getString("designation");
                            String image = jsonObject.getString("image");
                            String description = jsonObject.getString("description");
                            String product1_name = jsonObject.getString("product1_name");
                            String product1 = jsonObject.getString("product1");
                            String product2_name = jsonObject.getString("product2_name");
                            String product2 = jsonObject.getString("product2");
                            String product3_name = jsonObject.getString("product3_name");
                            String product3 = jsonObject.getString("product3");
                            String product4_name = jsonObject.getString("product4_name");
                            String product4 = jsonObject.getString("product4");
                            String staff_order = jsonObject.getString("staff_order");
                            String email = jsonObject.getString("email");
                            String phone = jsonObject.getString("phone");
                            String status = jsonObject.getString("status");
                            String gallery_url = jsonObject.getString("gallery_url");
                            String url = jsonObject.getString("url");
                            String hours = jsonObject.getString("hours");
                            JSONArray services=jsonObject.getJSONArray("service");
                            String request_appt = jsonObject.getString("show_staff_request_appt");
                            String request_appt_type=jsonObject.getString("request_appt_type");
                            String show_portfolio_for_staff=jsonObject.getString("show_portfolio_for_staff");

                            // Joins the "service" array with commas, so ["Cut","Color"] becomes
                            // "Cut,Color" and an empty array gives "".
                            String service="";
                            for (int j=0;j<services.length();j++)
                            {
                                if(j==0)
                                {
                                    service=services.getString(j);
                                }
                                else
                                {
                                    service=service+","+services.getString(j);
                                }
                            }


                            Staff2Obj so = new Staff2Obj();
                            so.setStaff_id(staffId);
                            so.setName(name);
                            so.setDesignation(designation);
                            so.setImage(image);
                            so.setDescription(description);
                            so.setProduct1_name(product1_name);
                            so.setProduct1(product1);
                            so.setProduct2_name(product2_name);
                            so.setProduct2(product2);
                            so.setProduct3_name(product3_name);
                            so.setProduct3(product3);
                            so.setProduct4_name(product4_name);
                            so.setProduct4(product4);
                            so.setStaff_order(staff_order);
                            so.setEmail(email);
                            so.setPhone(phone);
                            so.setStatus(status);
                            Globals.log(this,"Gallery "+gallery_url);
                            so.setGallery_url(gallery_url);
                            so.setUrl(url);
                            so.setHours(hours);
                            so.setStaff_services(service);
                            so.show_staff_request_appt=request_appt;
                            so.requestApptType = request_appt_type;
                            so.setShowPortfolioForStaff(show_portfolio_for_staff);
                            // In picker mode an entry is kept only when show_staff_request_appt
                            // equals "yes" in any case and request_appt_type is "2" or "3"; the
                            // other modes keep every parsed entry.
                            if (!fromStaff && !fromAccount) {
                                if (request_appt.equalsIgnoreCase("yes") && (request_appt_type.equalsIgnoreCase("2")||request_appt_type.equalsIgnoreCase("3")) ) {
                                    staff2List.add(so);
                                }
                            } else {
                                staff2List.add(so);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }


                    // The entries are added to what mainStaff2List already holds rather than
                    // replacing it.
                    mainStaff2List.addAll(staff2List);
                    Log.d("VRV","getTitle()          "+getTitle());
                    // onPostExecute already runs on the UI thread, so the runnable runs at once.
                    // If the picker filter removed every entry, an alert is shown that leaves the
                    // screen.
                    if (staff2List.size() > 0) {
                        Staff2List.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else if (staff2List.isEmpty()) {
                        Utils.showIosAlertAndGoBack(Staff2List.this, "", "No Request Service Providers");
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Log.d("VRV","getTitle()   in catch       "+getTitle());
                // Any other exception, such as a reply that does not parse as JSON, picks its
                // alert text from the "title" extra, which must be non-null for equals to be
                // called on it.
                if(getIntent().getStringExtra("title").equals("My Service Providers")) {
                    Utils.showIosAlertAndGoBack(Staff2List.this,"", "No Service Providers");
                }else{
                    Utils.showIosAlertAndGoBack(Staff2List.this,"", "No Staff");
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd=new CustomProgressDialog(Staff2List.this);
            pd.setCancelable(false);
            pd.setMessage("Loading..");
            pd.show();
        }

        /**
         * fromStaff takes precedence and requests the module URL with "/sort/asc/1" appended.
         * Otherwise fromAccount fetches the stylists for slcId, and the remaining case requests
         * the plain module URL.
         */
        protected String doInBackground(Void... params) {
            String result = null;
            if(fromStaff) {
                result = ServerMethod.getSourceCode(Globals.STAFF2_URL_DYN + module_id + "/sort/asc/1");
            }else {
                /* from the account screen the client's own stylists come from the integration */
                Log.d("VRV","else    "+Globals.STAFF2_URL_DYN);
                if(fromAccount) {
                    result = ServerMethod.getClientServiceProvider(Globals.INTEGRATION_MYSTYLISTS, slcId, "");
                }else{
                    result = ServerMethod.getSourceCode(Globals.STAFF2_URL_DYN + module_id);
                }
            }
            return result;
        }


    }

}
