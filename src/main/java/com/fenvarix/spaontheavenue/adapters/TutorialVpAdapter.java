/*
 * Supplies one ViewPager page per TutorialVo, filled with its drawable, title and text. Each page
 * is inflated on demand, added to the container and returned as its own key, so destroyItem and
 * isViewFromObject act on that same View.
 */
package com.fenvarix.spaontheavenue.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.pojos.TutorialVo;

import java.util.ArrayList;

/**
 * The pages of the tutorial dialog: a picture, a title and a text each.
 */
public class TutorialVpAdapter extends PagerAdapter {
	private final Activity activity;
	private final ArrayList<TutorialVo> tutorials;

	public TutorialVpAdapter(Activity activity, Dialog dialog, ArrayList<TutorialVo> tutorials) {
		this.activity = activity;
		this.tutorials = tutorials;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// With attachToRoot false, the container supplies layout params, but the page joins it
		// only at the addView below. The pager needs that addView done before instantiateItem
		// returns.
		View page = activity.getLayoutInflater().inflate(R.layout.item_tutorial, container, false);
		TutorialVo tutorial = tutorials.get(position);
		((ImageView) page.findViewById(R.id.iv_tutorial)).setImageResource(tutorial.getDrawable());
		((TextView) page.findViewById(R.id.tv_tutorial_title)).setText(tutorial.getTitle());
		((TextView) page.findViewById(R.id.tv_tutorial_text)).setText(tutorial.getText());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return tutorials.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// An identity check is enough because the key returned for each page is the page view
		// itself.
		return view == object;
	}
}
