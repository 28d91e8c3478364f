/*
 * Gives typed access to the activity_confirm_booking layout: the included next-button binding, the
 * selected-services list, and the date and time text views. The static methods either inflate that
 * layout or bind an already inflated view. Those without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads, which call into
 * ViewDataBinding. A concrete subclass finds the views and passes them to the protected
 * constructor.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;

public abstract class ActivityConfirmBookingBinding extends ViewDataBinding {
  @NonNull
  public final BookOnlineNextButtonBinding incldNext;

  @NonNull
  public final RecyclerView rvSelectedServices;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  /**
   * _localFieldCount is the number of observed fields in the subclass; the Impl passes 1, for the
   * included binding.
   */
  protected ActivityConfirmBookingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BookOnlineNextButtonBinding incldNext, RecyclerView rvSelectedServices,
      TextView tvDate, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incldNext = incldNext;
    this.rvSelectedServices = rvSelectedServices;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityConfirmBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfirmBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConfirmBookingBinding>inflateInternal(inflater, R.layout.activity_confirm_booking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConfirmBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfirmBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so any root-relative layout parameters in the XML
    // are not applied.
    return ViewDataBinding.<ActivityConfirmBookingBinding>inflateInternal(inflater, R.layout.activity_confirm_booking, null, false, component);
  }

  public static ActivityConfirmBookingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfirmBookingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated from activity_confirm_booking and casts the library's
    // result to this type.
    return (ActivityConfirmBookingBinding)bind(component, view, R.layout.activity_confirm_booking);
  }
}
