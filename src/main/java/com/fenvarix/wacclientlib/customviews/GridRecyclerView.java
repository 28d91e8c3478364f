package com.fenvarix.wacclientlib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that gives each child a grid position for GridLayoutAnimationController, so grid
 * layout animations can stagger by row and column.
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager();
        Adapter adapter = getAdapter();
        // With any other layout manager, or with no adapter, the default list-style parameters are
        // used.
        if (adapter != null && lm instanceof GridLayoutManager) {

            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns =
                    ((GridLayoutManager) lm).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // A part-filled row counts as a row, so 7 children in 3 columns make 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;
            // Children fill the rows from the top-left cell, so a part-filled row is the last
            // one. With count 7 and 3 columns, index 0 gets row 0, column 0 and index 6 gets
            // row 2, column 0.
            animationParams.column = index % columns;
            animationParams.row = index / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
