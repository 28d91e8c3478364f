/*
 * Wraps a layout with no id'd views, so it holds no fields and only forwards construction to
 * ViewDataBinding.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentTbHomeBinding extends ViewDataBinding {
  protected FragmentTbHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
