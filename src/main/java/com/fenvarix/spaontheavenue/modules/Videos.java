/*
 * Lists videos fetched as a JSON array from Globals.URL_VIDEOS, showing a thumbnail and title per
 * row, and tapping a row opens VideoViewActivity with that video's title and url. onCreate
 * attaches the adapter to an empty list and then starts GetVideos, so the list shows no rows until
 * the task finishes. The task fetches the text in the background, and onPostExecute parses it into
 * videosList on the UI thread and notifies the adapter.
 */
package com.fenvarix.spaontheavenue.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videos extends Activity {
    /**
     * Shared by the adapter and GetVideos; it is changed only in onPostExecute, on the UI thread.
     */
    List<VideosObj> videosList;
    Context ctx;
    ListView listView;
    VideosAdapter videosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos);
        ctx = this;
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "HOW TO");

        listView = findViewById(R.id.video_list);
        videosList = new ArrayList<VideosObj>();
        videosAdapter = new VideosAdapter();
        listView.setAdapter(videosAdapter);
        new GetVideos().execute();
    }

    class VideosAdapter extends BaseAdapter {
        LayoutInflater li = LayoutInflater.from(ctx);
        TextView videoTitle;
        ImageView video_thumb;

        @Override
        public int getCount() {
            return videosList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the VideosObj; callers must look the item up in
            // videosList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so videoTitle and
            // video_thumb refer only to the most recently bound row.
            convertView = li.inflate(R.layout.video_row_item, null);
            videoTitle = convertView.findViewById(R.id.video_title);
            video_thumb = convertView.findViewById(R.id.video_thumb);

            Picasso.get().load(videosList.get(position).getVideo_thumb_image())
                    .placeholder(R.drawable.icon)
                    .into(video_thumb);
            videoTitle.setText(videosList.get(position).getVideo_title());

            // The listener captures the final position, so each row opens the entry it was bound
            // to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Videos.this, VideoViewActivity.class);
                    in.putExtra("title", videosList.get(position).getVideo_title());
                    in.putExtra("url", videosList.get(position).getVideo_url());
                    startActivity(in);
                }
            });
            return convertView;
        }
    }

    class GetVideos extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Loading...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread; the returned text goes unchanged to onPostExecute.
            return ServerMethod.getSourceCode(Globals.URL_VIDEOS);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clearing first keeps a repeated run from duplicating rows.
            videosList.clear();
            pd.dismiss();
            JSONArray videoArray;
            try {
                videoArray = new JSONArray(result);
                for (int i = 0; i < videoArray.length(); i++) {
                    // getString throws if a key is missing, which ends the loop: with three items
                    // where the second lacks "video", only the first is kept and shown.
                    JSONObject mObj = videoArray.getJSONObject(i);
                    VideosObj videos = new VideosObj();
                    videos.setVideo_title(mObj.getString("video_title"));
                    videos.setVideo_thumb_image(mObj.getString("video_thumb_image"));
                    videos.setVideo_url(mObj.getString("video"));
                    videosList.add(videos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the catch as well, so any rows parsed before a failure still appear.
            videosAdapter.notifyDataSetChanged();
        }

    }
}
