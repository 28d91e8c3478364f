package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.customviews.ServicesFooter;

/**
 * Binding for the library's use of the services_footer layout: the four footer icons and the footer
 * view whose methods their clicks call.
 */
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
  protected ServicesFooter mBinding;

  protected ServicesFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCallUs, ImageView ivContactUs, ImageView ivHome, ImageView ivMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCallUs = ivCallUs;
    this.ivContactUs = ivContactUs;
    this.ivHome = ivHome;
    this.ivMap = ivMap;
  }

  public abstract void setBinding(@Nullable ServicesFooter binding);
}
