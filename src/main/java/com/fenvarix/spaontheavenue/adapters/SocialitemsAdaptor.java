package com.fenvarix.spaontheavenue.adapters;

import android.app.Dialog;

import java.util.List;

/**
 * The options list of the home screen's module and shop/gift choosers: the rows of
 * DialogItemsRvAdapter, reporting the tapped name and position.
 */
public class SocialitemsAdaptor extends DialogItemsRvAdapter {

	public SocialitemsAdaptor(Dialog dialog, List<String> links, OnItemClickListener onItemClickListener) {
		super(dialog, links);
		setOnItemClickListener(onItemClickListener);
	}

	public interface OnItemClickListener extends DialogItemsRvAdapter.OnItemClickListener {
	}
}
