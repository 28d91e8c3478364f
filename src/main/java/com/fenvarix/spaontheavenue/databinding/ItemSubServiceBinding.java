/*
 * Holds the three views of one item row, one image view and two text views, as public final fields
 * that the subclass fills once through the constructor.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSubServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivServiceAdd;

  @NonNull
  public final TextView tvServiceCost;

  @NonNull
  public final TextView tvServiceName;

  protected ItemSubServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivServiceAdd, TextView tvServiceCost, TextView tvServiceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivServiceAdd = ivServiceAdd;
    this.tvServiceCost = tvServiceCost;
    this.tvServiceName = tvServiceName;
  }
}
