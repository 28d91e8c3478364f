/*
 * Lists the albums of a multi-level gallery and opens the images of a tapped album. onCreate loads
 * every album in one call, keeping each album's title and raw image array in two lists side by
 * side. openAlbum copies one album's images into GalleryUrlActivity's static lists and starts that
 * screen. The URL and title come from two overridable methods, so a subclass can reuse the screen
 * with another source.
 */
package com.fenvarix.spaontheavenue.multigallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.gallery.GalleryUrlActivity;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-level gallery ("galName" and "module_id" extras): a list of albums; an album opens its
 * images in GalleryUrlActivity.
 */
public class NewGallery extends Activity {

	ArrayList<String> albumNames = new ArrayList<String>();
	ArrayList<JSONArray> albumImages = new ArrayList<JSONArray>();

	protected String getAlbumsUrl() {
		// module_id falls back to 0 when absent, and module 12 gives MULTI_GALLERY_DYN + "12/".
		return Globals.MULTI_GALLERY_DYN + getIntent().getIntExtra("module_id", 0) + "/";
	}

	protected String getScreenTitle() {
		String title = getIntent().getStringExtra("galName");
		// A missing galName shows "Gallery".
		return title == null ? "Gallery" : title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		final String title = getScreenTitle();
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, title);
		((Footer) findViewById(R.id.footer)).setActivity(this);
		final ListView lv = findViewById(R.id.listView1);
		lv.setOnItemClickListener((parent, view, position, id) -> openAlbum(position));
		// No body is sent, and the reply is read as a bare JSON array of albums.
		Utils.makeServiceCall(this, getAlbumsUrl(), null, response -> {
			try {
				JSONArray albums = new JSONArray(response);
				for (int i = 0; i < albums.length(); i++) {
					JSONObject album = albums.getJSONObject(i);
					// A parse error ends the loop, but albums read before it stay and are listed.
					albumNames.add(album.getString("album_title"));
					albumImages.add(album.getJSONArray("images"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty or unreadable reply leaves the screen with an alert.
			if (albumNames.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, title, "No images found.");
			} else {
				lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, albumNames));
			}
		});
	}

	void openAlbum(int position) {
		// Fresh lists replace the old ones, so an earlier album's images never carry over into
		// this one.
		GalleryUrlActivity.items = new ArrayList<String>();
		GalleryUrlActivity.itemNames = new ArrayList<String>();
		GalleryUrlActivity.itemdesc = new ArrayList<String>();
		try {
			JSONArray images = albumImages.get(position);
			for (int i = 0; i < images.length(); i++) {
				JSONObject c = images.getJSONObject(i);
				GalleryUrlActivity.items.add(c.getString("gallery_image"));
				GalleryUrlActivity.itemNames.add(c.getString("gallery_title"));
				// Every image needs all three keys, and a missing one stops the copy while keeping
				// the images read so far.
				GalleryUrlActivity.itemdesc.add(c.getString("gallery_description"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An album with no readable images stays on this list with an alert instead of opening an
		// empty viewer.
		if (GalleryUrlActivity.items.isEmpty()) {
			Utils.showIosAlert(this, albumNames.get(position), "No images found.");
		} else {
			startActivity(new Intent(this, GalleryUrlActivity.class).putExtra("galName", albumNames.get(position)));
		}
	}
}
