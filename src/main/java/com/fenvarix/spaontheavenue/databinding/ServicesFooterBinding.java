/*
 * Binds the services_footer layout to four image views and a bindable ServicesFooter handler, and
 * provides static factories to create the binding. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those call
 * ViewDataBinding.inflateInternal with R.layout.services_footer, and bind wraps a view that has
 * already been inflated. setHandler is abstract, while getHandler just reads mHandler.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.customviews.ServicesFooter;

public abstract class ServicesFooterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCallUs;

  @NonNull
  public final ImageView ivContactUs;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMap;

  @Bindable
  protected ServicesFooter mHandler;

  protected ServicesFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCallUs, ImageView ivContactUs, ImageView ivHome, ImageView ivMap) {
    // The superclass keeps the root view and uses _localFieldCount to size the observable fields
    // it tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCallUs = ivCallUs;
    this.ivContactUs = ivContactUs;
    this.ivHome = ivHome;
    this.ivMap = ivMap;
  }

  public abstract void setHandler(@Nullable ServicesFooter handler);

  @Nullable
  public ServicesFooter getHandler() {
    return mHandler;
  }

  @NonNull
  public static ServicesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding for R.layout.services_footer. When
    // attachToRoot is true, the new view is added to root.
    return (ServicesFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.services_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ServicesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view stays detached and its layout params are not
    // resolved against any container.
    return (ServicesFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.services_footer, null, false, component);
  }

  public static ServicesFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServicesFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library pick this layout's binding for a view that was
    // inflated elsewhere.
    return (ServicesFooterBinding)bind(component, view, R.layout.services_footer);
  }
}
