/*
 * Displays a block of text passed in by the caller under the terms title. navigate stores the text
 * under the extra "key1" and starts this screen, and onCreate reads that same key into tv_terms,
 * so the key name must match in both places.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.wacclientlib.BaseActivity;

public class TermsActivity extends BaseActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.terms);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // The action bar is configured only when one exists, so the screen still shows the text
        // without it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(getActivityTitle());
        }

        ((TextView) findViewById(R.id.tv_terms)).setText(getIntent().getStringExtra("key1"));
    }

    /**
     * If key1 is null, getStringExtra returns null when the screen reads it.
     */
    public static void navigate(Activity activity, String key1) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.putExtra("key1", key1);
        activity.startActivity(intent);
    }
}
