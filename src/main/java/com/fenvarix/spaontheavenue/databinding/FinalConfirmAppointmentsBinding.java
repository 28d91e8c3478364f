/*
 * Exposes a confirmation screen's Button, RecyclerView and TextView as final fields so callers
 * work with the views directly. A subclass finds them in the inflated root and the protected
 * constructor stores each one once, in alphabetical order.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FinalConfirmAppointmentsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirmAppointment;

  @NonNull
  public final RecyclerView rvConfirm;

  @NonNull
  public final TextView thankyou;

  protected FinalConfirmAppointmentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmAppointment, RecyclerView rvConfirm, TextView thankyou) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmAppointment = btnConfirmAppointment;
    this.rvConfirm = rvConfirm;
    this.thankyou = thankyou;
  }
}
