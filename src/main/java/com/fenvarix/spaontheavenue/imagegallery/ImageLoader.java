package com.fenvarix.spaontheavenue.imagegallery;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;

/**
 * Loads image URLs into ImageViews, with the loading placeholder until the image arrives.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * An empty URL only shows the placeholder, since Picasso refuses empty paths.
	 */
	public void displayImage(String url, ImageView imageView) {
		if (url == null || url.trim().length() == 0) {
			imageView.setImageResource(R.drawable.loading_icon);
		} else {
			Picasso.get().load(url).placeholder(R.drawable.loading_icon).into(imageView);
		}
	}
}
