/*
 * Shows a text-only blog post: the title from the intent goes into the header and the HTML content
 * is rendered as styled text.
 */
package com.fenvarix.spaontheavenue.modules;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

public class BlogDesc extends DynamicPermissionsActivity {
    Footer footer;
    LinearLayout back;
    ImageView info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description);
        Header head = findViewById(R.id.header);
        head.setActivityAndTitle(BlogDesc.this, getIntent().getStringExtra("title"));
        Footer footer = findViewById(R.id.footer);
        footer.setActivity(this);
        String content = getIntent().getStringExtra("content");
        TextView tvcontent = findViewById(R.id.content);
        // fromHtml turns the post's HTML markup into styled text rather than showing the tags.
        tvcontent.setText(Html.fromHtml(content));
    }

}
