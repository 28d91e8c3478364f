/*
 * Lists the gift card designs named in GiftcardGive1.imagesList, one row per name, each with a
 * numbered title and an image loaded from Globals.URL_GIFTCARD_IMAGES plus that name. A tap writes
 * the chosen name into GiftcardGive1's static selectedImageName, clears userselectedImageName and
 * closes the screen. The choice therefore goes back through shared static fields, not through an
 * activity result.
 */
package com.fenvarix.spaontheavenue.giftcards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;

/**
 * The salon's gift card designs (GiftcardGive1.imagesList). The chosen design replaces any own
 * photo and is shown by GiftcardGive1 when it comes back.
 */
public class GiftcardImageList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Choose a design");
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ImageLoader imageLoader = new ImageLoader(this);
		ListView lv = findViewById(R.id.listView1);
		// Resource id 0 is passed because getView inflates its own row layout and never calls the
		// adapter's default view building.
		lv.setAdapter(new ArrayAdapter<String>(this, 0, GiftcardGive1.imagesList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as they are; this works because every view this method
				// touches is reset on each call, and position 0 is titled Design 1.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.products_itemcell, parent, false);
				((TextView) row.findViewById(R.id.title)).setText("Design " + (position + 1));
				row.findViewById(R.id.desc).setVisibility(View.GONE);
				row.findViewById(R.id.date).setVisibility(View.GONE);
				// The image URL is the base address joined directly to the stored name, with no
				// separator added here.
				imageLoader.displayImage(Globals.URL_GIFTCARD_IMAGES + getItem(position), (ImageView) row.findViewById(R.id.image));
				return row;
			}
		});
		lv.setOnItemClickListener((parent, view, position, id) -> {
			// Position indexes the same list the adapter was built on, read again at the time of
			// the tap.
			GiftcardGive1.selectedImageName = GiftcardGive1.imagesList.get(position);
			GiftcardGive1.userselectedImageName = "";
			finish();
		});
	}
}
