package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;

/**
 * Shows one reward's code, title, description, added date and expiry date.
 */
public class RewardInfo extends Activity{
    /**
     * Static and read directly in onCreate, so it must be assigned before the activity starts. It
     * is null again after the process restarts, and the screen then closes.
     */
    static ReferObj obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_cell_details);
        if (obj == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.voucher)).setText("Code: "+obj.getVoucherCode());
        ((TextView) findViewById(R.id.title)).setText("Title: "+obj.getRewardtitle());
        ((TextView) findViewById(R.id.desc)).setText("Description: "+Html.fromHtml(obj.getRewarddesc()));
        ((TextView) findViewById(R.id.addeddated)).setText("Reward Added Date: "+ Globals.formatDateStr(obj.getDateAdded(),
                "MMM dd, yyyy hh:mm a", "MMM dd, yyyy"));
        ((TextView) findViewById(R.id.expdate)).setText("Reward Expire Date: "+obj.getRewardexp());

    }

}
