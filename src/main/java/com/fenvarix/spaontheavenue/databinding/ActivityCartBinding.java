/*
 * Holds the cart layout's close button, cart list and empty-cart text as fields, so callers reach
 * these views directly; the layout declares no binding variables.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityCartBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final TextView tvEmptyCart;

  /**
   * Subclasses look up the three views and pass them in here, once, at construction.
   */
  protected ActivityCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, RecyclerView rvCart, TextView tvEmptyCart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.rvCart = rvCart;
    this.tvEmptyCart = tvEmptyCart;
  }
}
