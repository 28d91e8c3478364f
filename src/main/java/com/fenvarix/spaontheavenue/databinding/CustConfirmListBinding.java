/*
 * Holds a confirmation row's three TextViews and one ImageView as final fields that callers fill
 * directly. A subclass locates the views and passes them once, in alphabetical order, through the
 * protected constructor to ViewDataBinding.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CustConfirmListBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView spName;

  @NonNull
  public final TextView time;

  protected CustConfirmListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, ImageView profileImage, TextView spName, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.profileImage = profileImage;
    this.spName = spName;
    this.time = time;
  }
}
