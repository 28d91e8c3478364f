package com.fenvarix.wacclientlib.customviews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The grid positions that the staggered layout animation gets. */
@RunWith(AppTestRunner.class)
public class GridRecyclerViewTest {

	@Test
	public void aPartFilledLastRowStartsAtTheFirstColumn() {
		GridRecyclerView grid = new GridRecyclerView(RuntimeEnvironment.getApplication());
		grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
		grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(new View(parent.getContext())) {
				};
			}

			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			public int getItemCount() {
				return 7;
			}
		});
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(10, 10);
			grid.attachLayoutAnimationParameters(new View(grid.getContext()), params, i, 7);
			GridLayoutAnimationController.AnimationParameters p = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
			cells.append(p.row).append(',').append(p.column).append(i < 6 ? " " : " of " + p.rowsCount);
		}
		assertEquals("0,0 0,1 0,2 1,0 1,1 1,2 2,0 of 3", cells.toString());
	}
}
