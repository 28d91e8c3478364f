/*
 * Measures its children and itself with the width constraint in both directions, and ignores the
 * height constraint the parent gives.
 */
package com.fenvarix.wacclientlib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A LinearLayout whose height always equals its measured width.
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300 px, the height is also measured as exactly 300, whatever
        // layout_height says.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
