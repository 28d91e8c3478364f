/*
 * Binding base that exposes three views of the layout as final public fields, filled once by the
 * subclass through the protected constructor, so callers reach those views without findViewById.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContactBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCallUs;

  @NonNull
  public final Button btnEmailUs;

  @NonNull
  public final TextView textView2;

  protected ContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallUs, Button btnEmailUs, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallUs = btnCallUs;
    this.btnEmailUs = btnEmailUs;
    this.textView2 = textView2;
  }
}
