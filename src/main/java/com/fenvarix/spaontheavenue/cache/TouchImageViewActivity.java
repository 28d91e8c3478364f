/*
 * Shows one remote image that a two-finger pinch scales between 1x and 5x and a one-finger drag
 * moves. The scale and the last touch point are fields shared by the scale listener and the touch
 * listener. The touch listener feeds every event to the scale detector before deciding whether to
 * pan.
 */
package com.fenvarix.spaontheavenue.cache;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;

/**
 * Full-screen image from the "image" extra (a full URL). Pinch to zoom (1x to 5x) and drag to pan.
 */
public class TouchImageViewActivity extends Activity {

	float scale = 1f, lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_fullimage_dialoge);
		final ImageView image = findViewById(R.id.fullimage);
		new ImageLoader(this).displayImage(getIntent().getStringExtra("image"), image);
		findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());

		final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor compounds and is clamped: a scale of 4 times a factor of 1.5 gives 5,
				// not 6.
				scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
				image.setScaleX(scale);
				image.setScaleY(scale);
				return true;
			}
		});
		image.setOnTouchListener((v, event) -> {
			scaleDetector.onTouchEvent(event);
			// Panning is skipped while a pinch is in progress, so the image doesn't jump as
			// fingers lift.
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				image.setTranslationX(image.getTranslationX() + event.getRawX() - lastX);
				image.setTranslationY(image.getTranslationY() + event.getRawY() - lastY);
			}
			// The point is updated on every event, the first touch included, so each move shifts
			// the image by the distance since the previous event.
			lastX = event.getRawX();
			lastY = event.getRawY();
			// Consuming every event, including the first touch, keeps the rest of the gesture
			// coming to this listener.
			return true;
		});
	}
}
