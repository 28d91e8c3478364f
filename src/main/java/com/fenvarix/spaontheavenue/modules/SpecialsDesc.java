/*
 * Shows a special's text, with the header title taken from the "title" extra and the body from the
 * "content" extra.
 */
package com.fenvarix.spaontheavenue.modules;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

public class SpecialsDesc extends DynamicPermissionsActivity {
    LinearLayout back;
    ImageView info;
    Footer footer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.description);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, getIntent().getStringExtra("title"));

        // Declared as a local, so the footer field of the same name stays null.
        Footer footer = findViewById(R.id.footer);
        footer.setActivity(this);

        TextView tvcontent = findViewById(R.id.content);
        tvcontent.setText(getIntent().getStringExtra("content"));
    }


}
