/*
 * Loads the blog posts of one salon module and lists their titles. onCreate reads salon_id,
 * module_id and title from the intent, then starts DownloadFilesTask. The task clears mylist,
 * fetches JSON in the background and refills mylist with one map per post, then refreshes
 * BlogAdapter, which reads mylist directly. A tapped row opens BlogImage when the post has an
 * image or video link, otherwise BlogDesc. The chosen post is passed both as intent extras and in
 * the Globals.Blog_* statics.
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
import com.fenvarix.spaontheavenue.footer.HomeFooter;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blog extends DynamicPermissionsActivity {
    Context ctx;
    List<String> list;
    ListView lv;
    BlogAdapter adapter;
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

    int salon_id = 0;
    int module_id = 0;
    String titleStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog);

        lv = findViewById(R.id.listView1);
        ctx = this;
        adapter = new BlogAdapter(ctx);
        lv.setAdapter(adapter);

        // With no extras, the exception is caught and both ids stay 0 with an empty title. A
        // missing key gives 0 for the ints and null for the title.
        try {
            module_id = getIntent().getExtras().getInt("module_id");
            titleStr = getIntent().getExtras().getString("title");
            salon_id = getIntent().getExtras().getInt("salon_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Header head = findViewById(R.id.header);
        head.setActivityAndTitle(Blog.this, "Salon " + titleStr);
        HomeFooter footer = findViewById(R.id.layoutFooter);
        footer.setActivity(Blog.this);
        new DownloadFilesTask().execute();
    }

    /**
     * Holds no data of its own. The row count and contents come from the outer mylist, so
     * notifyDataSetChanged must follow each refill.
     */
    class BlogAdapter extends BaseAdapter {
        LayoutInflater inflater;
        TextView title;
        ImageView arrow;
        Context context;

        public BlogAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the post map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; the recycled view in convertView is not reused.
            View view = inflater.inflate(R.layout.blog_list, null);
            title = view.findViewById(R.id.bp_title);
            title.setText(mylist.get(position).get("post_title"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first, so it stays "" when a text-only post opens BlogDesc.
                    Globals.Blog_Image = "";
                    Intent intent = new Intent(Blog.this, BlogDesc.class);
                    // For example, a post with an empty image but a video link still goes to
                    // BlogImage, with its image, date and link added. A post with neither gets
                    // only the title and content.
                    if (mylist.get(position).get("post_image").length() > 0 || mylist.get(position).get("blog_video_link").length() > 0) {
                        intent = new Intent(Blog.this, BlogImage.class);
                        intent.putExtra("image", mylist.get(position).get("post_image"));
                        intent.putExtra("post_date", mylist.get(position).get("post_date"));
                        intent.putExtra("blog_video_link", mylist.get(position).get("blog_video_link"));
                        Globals.Blog_Image = mylist.get(position).get("post_image");
                    }
                    intent.putExtra("title", mylist.get(position).get("post_title"));
                    intent.putExtra("content", mylist.get(position).get("post_description"));
                    Globals.Blog_Title = mylist.get(position).get("post_title");
                    Globals.Blog_Desc = mylist.get(position).get("post_description");
                    startActivity(intent);
                }
            });

            return view;
        }

    }

    public class DownloadFilesTask extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Blog.this);
            pd.setMessage("Loading..");
            pd.show();

            // mylist changes only on the UI thread, here and in onPostExecute, where the adapter
            // also reads it.
            mylist.clear();
        }

        @Override
        protected String doInBackground(Void... params) {
            // For salon 5 and module 12 this is BLOG_DYN followed by "5/12".
            String URL = Globals.BLOG_DYN+salon_id+ "/" + module_id;
            return ServerMethod.getSourceCode(URL);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            Log.d("EX", "" + result);
            JSONArray arr;
            try {
                // A response that is not a JSON array, or a post missing any of the five keys,
                // ends parsing at that point. Posts already added stay in the list.
                arr = new JSONArray(result);
                Log.d("EX", "" + arr.length());
                for (int i = 0; i < arr.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject object = arr.getJSONObject(i);
                    map.put("post_title", object.getString("post_title"));
                    map.put("post_description",
                            object.getString("post_description"));
                    map.put("post_image",
                            object.getString("post_image"));
                    map.put("post_date",
                            object.getString("post_date"));
                    map.put("blog_video_link",
                            object.getString("blog_video_link"));
                    mylist.add(map);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list, whether from no posts or from a parse failure on the first one, shows
            // the alert instead of refreshing.
            if (mylist.size() == 0) {
                Utils.showIosAlertAndGoBack(Blog.this, "Blog", "There are no Blog currently. Please check back later.");
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }
}
