package com.fenvarix.spaontheavenue.imagegallery;

import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.multigallery.NewGallery;

/**
 * Before and after photos: albums of the salon's work, browsed like the multi-level gallery.
 */
public class ImageAlbum extends NewGallery {

	@Override
	protected String getAlbumsUrl() {
		return Globals.BEFORE_AFTER + Globals.SALON_ID + "/";
	}

	@Override
	protected String getScreenTitle() {
		return "Before & After";
	}
}
