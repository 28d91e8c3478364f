/*
 * Holds an expandable category row's ImageView, LinearLayout, RecyclerView and TextView as final
 * fields. A subclass finds the views and passes them once, alphabetically, through the protected
 * constructor. Callers then fill the name, icon and nested list directly, because there are no
 * bound values.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemInnerservicesLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final RecyclerView rvInnerServices;

  @NonNull
  public final TextView tvCategoryName;

  protected ItemInnerservicesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivExpand, LinearLayout llCategory, RecyclerView rvInnerServices,
      TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivExpand = ivExpand;
    this.llCategory = llCategory;
    this.rvInnerServices = rvInnerServices;
    this.tvCategoryName = tvCategoryName;
  }
}
