/*
 * Holds the three TextViews of a cart row as final fields so callers set them directly. A subclass
 * finds the views in an inflated root and passes them once through the protected constructor, in
 * alphabetical field order.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CustCartListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCartPrice;

  @NonNull
  public final TextView tvCartProvider;

  @NonNull
  public final TextView tvCartService;

  protected CustCartListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCartPrice, TextView tvCartProvider, TextView tvCartService) {
    // The int passed up is the count of observed fields, which is zero in the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCartPrice = tvCartPrice;
    this.tvCartProvider = tvCartProvider;
    this.tvCartService = tvCartService;
  }
}
