/*
 * Shows the referred friends as a list with one multi-line text block per entry. The data comes
 * from the static referredFriends list, which must be filled before this screen opens. The adapter
 * reads that list directly on every call and keeps no copy. Each row turns the redeem flag into
 * Yes/No, relabels a mail source as email, and prints name, email, status, added-on date and
 * source.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.header.Header;

import java.util.ArrayList;

public class ReferedFriendList extends Activity {

    Context ct;
    ListView referedList;
    ReferedListAdapter rAdapter;

    /**
     * Static, so it is shared by every instance of this screen and lasts as long as the process;
     * when it is empty, the list shows no rows.
     */
    public static ArrayList<ReferObj> referredFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referedfriend_list);
        ct = this;
        Header headerObj = findViewById(R.id.header);
        headerObj.setActivityAndTitle(this, "Referrals");
        referedList = findViewById(R.id.referedlist);
        rAdapter = new ReferedListAdapter(ct);
        referedList.setAdapter(rAdapter);

    }

    /**
     * Its size and rows come from referredFriends at the moment the ListView asks, with no
     * snapshot taken.
     */
    class ReferedListAdapter extends BaseAdapter {
        LayoutInflater li;
        Context ctx;
        TextView txt;

        public ReferedListAdapter(Context ct) {
            ctx = ct;
            li = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return referredFriends.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ReferObj at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convView, so no row view is reused;
            // the shared txt field only points at the latest row.
            convView = li.inflate(R.layout.refered_friendlist_item, null);
            txt = convView.findViewById(R.id.refered_itemname);
            String redeem = "";
            // "true" in any letter case gives Yes, and every other value, including "false", gives
            // No.
            if (referredFriends.get(position).getRedeem().equalsIgnoreCase("true")) {
                redeem = "Yes";
            } else {
                redeem = "No";
            }
            String source = referredFriends.get(position).getSource();
            // Only "mail" in any case is relabelled, for example "MAIL" becomes email; any other
            // source text is shown unchanged.
            if (referredFriends.get(position).getSource().equalsIgnoreCase("mail")) {
                source = "email";
            }
            String str = "Name : " + referredFriends.get(position).getRefered_name() + "\n"
                    + "Email : " + referredFriends.get(position).getRefered_email() + "\n"
                    + "Redeemed status: " + redeem
                    + "\n" + "Added on : " + referredFriends.get(position).getAddedon()
                    + "\n" + "Redeemed Source : " + source;
            txt.setText(str);
            return convView;
        }

    }

}
