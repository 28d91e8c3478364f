/*
 * Holds the main layout's views: a frame container, the back icon, the cart area with its count
 * text, and the binding of the included step-view layout.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainObBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * The included new_step_view layout has its own binding, so its views are reached through this
   * field.
   */
  @NonNull
  public final NewStepViewBinding inclStepView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCart;

  @NonNull
  public final TextView tvCartCount;

  protected ActivityMainObBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, NewStepViewBinding inclStepView, ImageView ivBack,
      LinearLayout llCart, TextView tvCartCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.inclStepView = inclStepView;
    this.ivBack = ivBack;
    this.llCart = llCart;
    this.tvCartCount = tvCartCount;
  }
}
