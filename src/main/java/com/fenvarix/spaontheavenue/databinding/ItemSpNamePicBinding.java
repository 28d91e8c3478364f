/*
 * Holds the card view and date text of one item layout as public final fields, set once in the
 * constructor, so callers reach the views without lookups.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSpNamePicBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView date;

  protected ItemSpNamePicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, TextView date) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.date = date;
  }
}
