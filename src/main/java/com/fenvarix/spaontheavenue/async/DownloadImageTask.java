/*
 * onPreExecute shows a progress dialog. doInBackground returns a content URI for the saved photo,
 * or null. onPostExecute builds the ACTION_SEND intent from that result plus the staff's name and
 * url.
 */
package com.fenvarix.spaontheavenue.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.Staff2Obj;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a service provider's page: the link with the provider's photo attached, or the link
 * alone when the photo cannot be downloaded. The photo is saved under cacheDir/images/ and shared
 * through the app's FileProvider.
 */
public class DownloadImageTask extends AsyncTask<Void, Void, Uri> {
	private final Activity activity;
	private final Staff2Obj staff;
	private ProgressDialog pd;

	public DownloadImageTask(Activity activity, Staff2Obj staff) {
		this.activity = activity;
		this.staff = staff;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new CustomProgressDialog(activity);
		pd.setMessage("Please wait..");
		pd.show();
	}

	@Override
	protected Uri doInBackground(Void... params) {
		// A blank image value skips the download. Either that or a failed download gives null,
		// which makes the share text only.
		Bitmap bitmap = staff.getImage().trim().isEmpty() ? null : LibGlobals.getBitmapFromURL(staff.getImage());
		if (bitmap == null)
			return null;
		File dir = new File(activity.getCacheDir(), "images");
		dir.mkdirs();
		// The file name is fixed, so each share overwrites the previous photo.
		File file = new File(dir, "image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
		// is declared and its paths cover cache/images.
		return FileProvider.getUriForFile(activity, "com.fenvarix.spaontheavenue.fileprovider", file);
	}

	@Override
	protected void onPostExecute(Uri image) {
		super.onPostExecute(image);
		pd.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
		intent.putExtra(Intent.EXTRA_TEXT, "Hi,\nYou can view the page of " + staff.getName() + " at "
				+ activity.getString(R.string.app_name) + "\n\n" + staff.getUrl());
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, image);
			// This grant lets the receiving app read the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/png");
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
}
