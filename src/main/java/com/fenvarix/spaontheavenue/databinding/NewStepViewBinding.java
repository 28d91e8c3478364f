/*
 * Holds five text views of one layout as public final fields, numbered one to five, set once in
 * the constructor by the subclass from layout slots of the same numbers.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NewStepViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep4;

  @NonNull
  public final TextView tvStep5;

  protected NewStepViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvStep1, TextView tvStep2, TextView tvStep3, TextView tvStep4, TextView tvStep5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStep4 = tvStep4;
    this.tvStep5 = tvStep5;
  }
}
