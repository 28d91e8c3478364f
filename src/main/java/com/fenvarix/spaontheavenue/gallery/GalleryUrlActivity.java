/*
 * Lists images from three static lists that share an index. The adapter reads items, itemNames and
 * itemdesc on every call, so a caller or subclass can refill them and call notifyDataSetChanged.
 * Each row shows a title, a description and an image loaded by one shared ImageLoader. Tapping a
 * row opens TouchImageViewActivity with that image's URL.
 */
package com.fenvarix.spaontheavenue.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images held in the static lists (image URL, title and description at the same index),
 * which the caller fills before starting it. Tapping an image opens it full screen.
 */
public class GalleryUrlActivity extends Activity {

	/**
	 * Static, so they outlive the activity and keep whatever the last filler put there; the row
	 * count comes from items alone.
	 */
	public static List<String> items = new ArrayList<String>(), itemNames = new ArrayList<String>(), itemdesc = new ArrayList<String>();

	protected ListView listView;
	/**
	 * Protected so a subclass can refresh it after filling the lists.
	 */
	protected BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		String title = getIntent().getStringExtra("galName");
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, title == null ? "Gallery" : title);
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ImageLoader imageLoader = new ImageLoader(this);
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is refilled in place; a new row is inflated only when none is
				// given.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.products_itemcell, parent, false);
				((TextView) row.findViewById(R.id.title)).setText(itemNames.get(position));
				((TextView) row.findViewById(R.id.desc)).setText(itemdesc.get(position));
				// The shared row layout has a date field that gallery rows hide.
				row.findViewById(R.id.date).setVisibility(View.GONE);
				imageLoader.displayImage(items.get(position), (ImageView) row.findViewById(R.id.image));
				return row;
			}
		};
		listView = findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) ->
				startActivity(new Intent(this, TouchImageViewActivity.class).putExtra("image", items.get(position))));
	}
}
