/*
 * Shows one blog post with its date, an optional image and an optional video link, all read from
 * the extras Blog sets. Picasso loads the image, and tapping it opens TouchImageViewActivity with
 * the same URL. The watch-video label appears only when a link exists and opens VideoViewActivity
 * with the title and link.
 */
package com.fenvarix.spaontheavenue.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

public class BlogImage extends DynamicPermissionsActivity {
    LinearLayout back;
    TextView tvcontent, watchvideo;
    String blog_video_link, imageUrl, post_date;
    ImageView imageView, info;
    static Context ctx;
    private TextView date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_image);
        tvcontent = findViewById(R.id.text);
        imageView = findViewById(R.id.imageView01);
        watchvideo = findViewById(R.id.watchvideo);
        date = findViewById(R.id.date);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");

        imageUrl = getIntent().getStringExtra("image");
        post_date = getIntent().getStringExtra("post_date");
        blog_video_link = getIntent().getStringExtra("blog_video_link");

        Header head = findViewById(R.id.header);
        head.setActivityAndTitle(BlogImage.this, title);
        tvcontent.setText(Html.fromHtml(content));
        date.setText(post_date);
        Globals.log("date :: " + post_date);
        System.out.println("Globals.Blog" + imageUrl);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra hides the view.
        if (TextUtils.isEmpty(blog_video_link)) {
            watchvideo.setVisibility(View.GONE);
        } else {
            watchvideo.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        // Overwrites the value Blog stored, including with null when no image extra was passed.
        Globals.Blog_Image = imageUrl;
        // A URL made only of spaces leaves the view visible but loads nothing into it. Otherwise
        // the placeholder shows until the download finishes.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.loading_icon).into(imageView);
        }
        watchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlogImage.this, VideoViewActivity.class);
                // The title extra is passed on so the video screen can show it.
                intent.putExtra("title", title);
                intent.putExtra("url", blog_video_link);
                startActivity(intent);

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlogImage.this,
                        TouchImageViewActivity.class);
                intent.putExtra("image", imageUrl);
                startActivity(intent);
            }
        });
    }



}
