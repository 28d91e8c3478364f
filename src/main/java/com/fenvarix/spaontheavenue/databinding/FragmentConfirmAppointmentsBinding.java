/*
 * Exposes the Button and RecyclerView of an appointment-confirmation layout as final fields. A
 * subclass finds both views and hands them once, in alphabetical order, to the protected
 * constructor.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConfirmAppointmentsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirmAppointment;

  @NonNull
  public final RecyclerView rvConfirm;

  protected FragmentConfirmAppointmentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmAppointment, RecyclerView rvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmAppointment = btnConfirmAppointment;
    this.rvConfirm = rvConfirm;
  }
}
