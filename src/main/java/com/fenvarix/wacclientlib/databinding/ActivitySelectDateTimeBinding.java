/*
 * Gives typed access to the activity_select_date_time layout: the included next button, the date
 * row and its text, the category title, and three RecyclerViews for selected services, time-slot
 * types and time slots. The inflate methods create the layout, and the bind methods attach to a
 * view already built from it. The overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated ones. A concrete subclass looks up the views and hands
 * them to the protected constructor in the order shown.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;

public abstract class ActivitySelectDateTimeBinding extends ViewDataBinding {
  @NonNull
  public final BookOnlineNextButtonBinding inclNext;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final RecyclerView rvSelectedServices;

  @NonNull
  public final RecyclerView rvTimeSlotTypes;

  @NonNull
  public final RecyclerView rvTimeSlots;

  @NonNull
  public final AppCompatTextView tvCategoryName;

  @NonNull
  public final TextView tvDate;

  /**
   * The views arrive already found in the tree; this constructor only stores them.
   * _localFieldCount tells ViewDataBinding how many fields the subclass observes.
   */
  protected ActivitySelectDateTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BookOnlineNextButtonBinding inclNext, LinearLayout llDate,
      RecyclerView rvSelectedServices, RecyclerView rvTimeSlotTypes, RecyclerView rvTimeSlots,
      AppCompatTextView tvCategoryName, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inclNext = inclNext;
    this.llDate = llDate;
    this.rvSelectedServices = rvSelectedServices;
    this.rvTimeSlotTypes = rvTimeSlotTypes;
    this.rvTimeSlots = rvTimeSlots;
    this.tvCategoryName = tvCategoryName;
    this.tvDate = tvDate;
  }

  @NonNull
  public static ActivitySelectDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent decides the layout parameters; when attachToRoot is true, the new view is also
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding with this layout's resource id, which is how the
    // matching concrete binding is chosen.
    return ViewDataBinding.<ActivitySelectDateTimeBinding>inflateInternal(inflater, R.layout.activity_select_date_time, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view is created detached and without
    // parent-derived layout parameters.
    return ViewDataBinding.<ActivitySelectDateTimeBinding>inflateInternal(inflater, R.layout.activity_select_date_time, null, false, component);
  }

  /**
   * Used when the layout was inflated some other way and a binding is needed for the existing view
   * tree.
   */
  public static ActivitySelectDateTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectDateTimeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for activity_select_date_time and casts the library's result to this
    // type.
    return (ActivitySelectDateTimeBinding)bind(component, view, R.layout.activity_select_date_time);
  }
}
