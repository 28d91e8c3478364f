/*
 * Scratch-card view that paints a scaled scratch_box image into an off-screen bitmap the size of
 * the screen, less 120 px of height. Touch strokes are drawn into that bitmap with the CLEAR
 * transfer mode, so they punch transparent holes through the image. onTouch extends a single Path
 * and flags a redraw. onDraw repaints the image plus the whole path into the off-screen bitmap,
 * then copies that bitmap onto the view's canvas. The first touch is reported to the
 * FirstTouchListener, if one is set.
 */
package com.fenvarix.spaontheavenue.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.utilslib.Utils;

public class PaintView extends View implements View.OnTouchListener {

	Paint paint;
	Paint tempPaint;
	Path path;
	private Bitmap scratchOffBitmap;
	Bitmap transparent;
	Canvas canvasOnTop;

	/**
	 * Becomes true only when a listener was present and called, so a touch made before a listener
	 * is set does not use up the one report.
	 */
	volatile boolean calledFirstTouch = false;
	/**
	 * Starts true so the first onDraw paints the layer; onTouch sets it again before each redraw.
	 */
	boolean isTouched = true;

	private FirstTouchListener firstTouchListner;

	private float startX;

	private float startY;

	/**
	 * initView logs this value while it is still 0, because the setter can only be called after
	 * construction.
	 */
	private int actionBarHeight;

	/**
	 * @return the actionBarHeight
	 */
	public int getActionBarHeight() {
		return actionBarHeight;
	}

	public PaintView(Context context) {
		super(context);
		initView(context);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	// Initiate bitmap and paint settings
	private void initView(Context context) {
		setOnTouchListener(PaintView.this);

		paint = new Paint();
		tempPaint = new Paint();
		path = new Path();

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int canvasHeightMargin = 120;

		Utils.log(PaintView.this, "getActionBarHeight() : " + getActionBarHeight());

		// ARGB_4444 keeps an alpha channel, which the CLEAR strokes need to leave see-through
		// pixels.
		transparent = Bitmap.createBitmap(screenWidth, screenHeight - canvasHeightMargin, Bitmap.Config.ARGB_4444);

		Bitmap scratchOff = BitmapFactory.decodeResource(getResources(), R.drawable.scratch_box);

		// During construction the view has not been measured yet, so these width and height logs
		// report 0.
		Utils.log(PaintView.this, "getWidth() : " + getWidth());
		Utils.log(PaintView.this, "getHeight() : " + getHeight());

		Utils.log(PaintView.this, "getMeasuredWidth() : " + getMeasuredWidth());
		Utils.log(PaintView.this, "getMeasuredHeight() : " + getMeasuredHeight());
		float widthSdp = getResources().getDimension(R.dimen._250sdp);
		float heightSdp = getResources().getDimension(R.dimen._155sdp);

		Utils.log(PaintView.this, "widthSdp : " + widthSdp);
		Utils.log(PaintView.this, "heightSdp : " + heightSdp);

		// The card is sized from dimension resources, not from the view's own size, and is drawn
		// at the top-left corner.
		scratchOffBitmap = Bitmap.createScaledBitmap(scratchOff, (int) widthSdp, (int) heightSdp, true);

		canvasOnTop = new Canvas();

		// the scratch layer is drawn into the transparent bitmap
		canvasOnTop.setBitmap(transparent);

		canvasOnTop.drawBitmap(scratchOffBitmap, 0, 0, tempPaint);

		// the path paint clears pixels of the scratch layer
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		paint.setAntiAlias(true);
		// A 120 px round-capped stroke makes each finger drag erase a wide band.
		paint.setStrokeWidth(120);
		paint.setAlpha(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	// redraw the scratch layer with the eraser path after a touch
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isTouched) {
			// The path holds every stroke since the view was created, so repainting the image and
			// then the whole path gives the same picture as erasing cumulatively.
			canvasOnTop.drawBitmap(scratchOffBitmap, 0, 0, null);
			canvasOnTop.drawPath(path, paint);
		}
		isTouched = false;

		canvas.drawBitmap(transparent, 0, 0, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!calledFirstTouch && firstTouchListner != null) {
			firstTouchListner.firstTouched();
			calledFirstTouch = true;
		}

		// Only DOWN and MOVE change the path; UP and other actions still fall through and trigger
		// a redraw.
		int action = event.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:

				startX = event.getX();
				startY = event.getY();
				// Each DOWN starts a new subpath in the same Path, so earlier strokes stay erased.
				path.moveTo(startX, startY);

				break;
			case MotionEvent.ACTION_MOVE:

				path.lineTo(event.getX(), event.getY());
				startX = event.getX();
				startY = event.getY();
				break;
		}

		isTouched = true;
		invalidate();

		// Returning true consumes the DOWN event, which is needed for the MOVE events of the same
		// gesture to arrive.
		return true;
	}

	public void setOnFirstTouchListener(FirstTouchListener firstTouchListner) {
		this.firstTouchListner = firstTouchListner;
	}

	public interface FirstTouchListener {
		public void firstTouched();
	}

	/**
	 * @param actionBarHeight
	 *            the actionBarHeight to set
	 */
	public void setActionBarHeight(int actionBarHeight) {
		this.actionBarHeight = actionBarHeight;
	}
}
