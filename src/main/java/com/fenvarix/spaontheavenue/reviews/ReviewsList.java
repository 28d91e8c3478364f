/*
 * Shows the salon's reviews, fetched by one GET, in the order the server returns them, reusing the
 * product row layout without its picture. The header's right text becomes "Write" and opens
 * ReviewDetail. With no reviews, an alert is shown but the screen stays open, so a first review
 * can still be written.
 */
package com.fenvarix.spaontheavenue.reviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salon's published reviews, newest as the server orders them. "Write" in the header opens
 * ReviewDetail.
 */
public class ReviewsList extends Activity {

	List<ReviewObj> reviewsList = new ArrayList<ReviewObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Reviews");
		TextView write = header.getRightTextView();
		write.setText("Write");
		// Set before the reviews load, so writing works even when the list never fills.
		write.setOnClickListener(v -> startActivity(new Intent(this, ReviewDetail.class)));
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);

		// A failed call hands back "", which fails to parse and ends in the no-reviews alert.
		Utils.makeServiceCall(this, Globals.REVIEWS_LIST + Globals.SALON_ID + "/", null, response -> {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// A missing key in any entry stops the loop there; reviews read before it are
					// still shown.
					reviewsList.add(new ReviewObj(obj.getString("title"), obj.getString("name"),
							obj.getString("description"), obj.getString("rating"), obj.getString("created")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (reviewsList.isEmpty()) {
				// Unlike the other lists, this alert does not close the screen.
				Utils.showIosAlert(this, "Reviews", "There are no reviews yet. Be the first to review us.");
				return;
			}
			// Resource 0 is passed because getView inflates its own rows.
			lv.setAdapter(new ArrayAdapter<ReviewObj>(this, 0, reviewsList) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.products_itemcell, parent, false);
					ReviewObj review = getItem(position);
					((TextView) row.findViewById(R.id.title)).setText(review.getTitle() + "  " + review.getRating() + "/5");
					((TextView) row.findViewById(R.id.desc)).setText(review.getDescription() + "\n- " + review.getName());
					((TextView) row.findViewById(R.id.date)).setText(Globals.formatDateStr(review.getCreated(), "yyyy-MM-dd", "MMM dd, yyyy"));
					// The shared product row has a picture slot that reviews do not use.
					row.findViewById(R.id.image).setVisibility(View.GONE);
					return row;
				}
			});
		});
	}
}
