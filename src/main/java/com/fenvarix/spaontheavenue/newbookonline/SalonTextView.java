/*
 * Text view that switches to OpenSans-Regular from the assets once layout inflation finishes, and
 * keeps its current typeface if that asset cannot be loaded.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SalonTextView extends TextView{

	public SalonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	public SalonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public SalonTextView(Context context) {
		super(context);
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		try{
	    Typeface customTypeFace=getTypeface();
		// Throws when no typeface is set, and the catch below then skips the font change entirely.
		customTypeFace.getStyle();
		
		Typeface fontRegular=getTypeFaceFrom("OpenSans-Regular.ttf");

		if(fontRegular!=null)
			setTypeface(fontRegular);
		}
		catch(NullPointerException npe)
		{
			System.out.println("null pointer exception");
		}
	}

	/**
	 * Loads the named font file from the assets and returns null instead of throwing when the file
	 * is missing or unreadable.
	 */
	public Typeface getTypeFaceFrom(String style) {
		Typeface customTypeFace = null;
		try {
			customTypeFace = Typeface.createFromAsset(getResources()
					.getAssets(), style);
		} catch (Exception e) {
			customTypeFace = null;
		}
		return customTypeFace;
	}

	
	
	
}
