/*
 * Holds a recycler view and a text view of an alert layout as public final fields, filled once by
 * the subclass's constructor so callers use them without lookups.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutAlertAddOnBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAddOn;

  @NonNull
  public final TextView tvNoThanks;

  protected LayoutAlertAddOnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAddOn, TextView tvNoThanks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAddOn = rvAddOn;
    this.tvNoThanks = tvNoThanks;
  }
}
