/*
 * Holds an add-on service row's ImageView and two TextViews as final fields for callers to fill. A
 * subclass finds the views and passes them, alphabetically, once through the protected
 * constructor.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemAddOnServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivServiceAddOn;

  @NonNull
  public final TextView tvServiceAddCost;

  @NonNull
  public final TextView tvServiceAddName;

  protected ItemAddOnServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivServiceAddOn, TextView tvServiceAddCost, TextView tvServiceAddName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivServiceAddOn = ivServiceAddOn;
    this.tvServiceAddCost = tvServiceAddCost;
    this.tvServiceAddName = tvServiceAddName;
  }
}
