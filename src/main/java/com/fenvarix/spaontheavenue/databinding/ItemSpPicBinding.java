/*
 * Holds the six views of one picture item, an image view, a linear layout and four text views, as
 * public final fields set once in the constructor; the subclass passes them in parameter order,
 * which is not the order of their layout slots.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSpPicBinding extends ViewDataBinding {
  @NonNull
  public final TextView anyS;

  @NonNull
  public final ImageView ivSpPic;

  @NonNull
  public final LinearLayout llSpButtons;

  @NonNull
  public final TextView spS;

  @NonNull
  public final TextView tvSpName;

  @NonNull
  public final TextView tvSpService;

  protected ItemSpPicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView anyS, ImageView ivSpPic, LinearLayout llSpButtons, TextView spS, TextView tvSpName,
      TextView tvSpService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anyS = anyS;
    this.ivSpPic = ivSpPic;
    this.llSpButtons = llSpButtons;
    this.spS = spS;
    this.tvSpName = tvSpName;
    this.tvSpService = tvSpService;
  }
}
