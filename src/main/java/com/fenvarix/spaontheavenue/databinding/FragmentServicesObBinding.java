/*
 * Exposes the Button and RecyclerView of a service-list layout as final fields. A subclass finds
 * both and passes them once, alphabetically, to the protected constructor.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentServicesObBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvServices;

  protected FragmentServicesObBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, RecyclerView rvServices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.rvServices = rvServices;
  }
}
