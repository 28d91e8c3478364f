/*
 * Abstract binding that declares no view fields of its own and only forwards its three constructor
 * arguments.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityServicesListBinding extends ViewDataBinding {
  protected ActivityServicesListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
