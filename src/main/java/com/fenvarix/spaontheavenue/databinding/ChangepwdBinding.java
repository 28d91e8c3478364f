package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ChangepwdBinding extends ViewDataBinding {
  protected ChangepwdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
