/*
 * A lighter title bar that inflates the transparent header layout, holding only a back arrow and a
 * title. connectThisActivityAndTitle must be called before the arrow is tapped, because its click
 * handler finishes the stored activity. Unlike Header, it sets no button visibility and has no
 * share or directions actions.
 */
package com.fenvarix.spaontheavenue.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;

public class HeaderTransparent extends LinearLayout {

    ImageView back;
    TextView title;
    private Activity mActivity;

    public HeaderTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.transparent_header, this, true);

        back = findViewById(R.id.back_arrow);
        title = findViewById(R.id.title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Stores the activity that the back arrow will close and sets the title text. Calling it again
     * replaces both.
     */
    public void connectThisActivityAndTitle(Activity activity, String titleText) {
        this.mActivity = activity;
        this.title.setText(titleText);
    }

}
