package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView sized to show all its rows, for use inside a scrolling parent.
 */
public class NonScrollListView extends ListView
{
	public NonScrollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public NonScrollListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public NonScrollListView(Context context)
	{
		super(context);
	}
	
	// Measures with the largest possible height so every row is laid out, then fixes the height to it
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// MAX_VALUE >> 2 fits the size bits of a MeasureSpec, whose top two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = getMeasuredHeight();	
	}
	
}
