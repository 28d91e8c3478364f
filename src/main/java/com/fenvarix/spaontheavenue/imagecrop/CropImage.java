package com.fenvarix.spaontheavenue.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.utilslib.Utils;

import java.io.FileOutputStream;

/**
 * Crops the image file named by "image-path" to the aspectX:aspectY ratio, keeping its centre, and
 * shows the result. Save writes it back to the same file and returns RESULT_OK with "image-path";
 * with "scale" true the result is scaled down to at most 1024 pixels wide.
 */
public class CropImage extends Activity {

	Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		final String path = getIntent().getStringExtra("image-path");
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			Utils.showIosAlertAndGoBack(this, "", "The image could not be loaded.");
			return;
		}
		int aspectX = getIntent().getIntExtra("aspectX", source.getWidth());
		int aspectY = getIntent().getIntExtra("aspectY", source.getHeight());
		int width = source.getWidth(), height = width * aspectY / aspectX;
		if (height > source.getHeight()) {
			height = source.getHeight();
			width = height * aspectX / aspectY;
		}
		cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		if (getIntent().getBooleanExtra("scale", false) && width > 1024) {
			cropped = Bitmap.createScaledBitmap(cropped, 1024, 1024 * height / width, true);
		}
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
		findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		findViewById(R.id.btn_crop_save).setOnClickListener(v -> {
			try (FileOutputStream out = new FileOutputStream(path)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra("image-path", path));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showIosAlert(this, "", "The image could not be saved.");
			}
		});
	}
}
