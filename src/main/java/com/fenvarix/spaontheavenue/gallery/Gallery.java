/*
 * Loads one gallery module's images into the static lists that GalleryUrlActivity's adapter reads,
 * then refreshes that adapter, or calls showIosAlertAndGoBack when none arrive.
 */
package com.fenvarix.spaontheavenue.gallery;

import android.os.Bundle;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The images of one gallery module ("galName" and "module_id" extras), shown as in
 * GalleryUrlActivity.
 */
public class Gallery extends GalleryUrlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// New lists are assigned before super.onCreate builds the adapter, dropping entries from
		// an earlier gallery; the adapter reads the static fields on each call, so it sees these.
		items = new ArrayList<String>();
		itemNames = new ArrayList<String>();
		itemdesc = new ArrayList<String>();
		super.onCreate(savedInstanceState);
		Globals.GALLERY_ID = getIntent().getIntExtra("module_id", 0);
		Utils.makeServiceCall(this, Globals.getGalleryURL(), null, response -> {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					items.add(c.getString("gallery_image"));
					itemNames.add(c.getString("gallery_title"));
					itemdesc.add(c.getString("gallery_description"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An unparsable response leaves the lists empty and also ends here.
			if (items.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, "Gallery", "No images found.");
			} else {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
