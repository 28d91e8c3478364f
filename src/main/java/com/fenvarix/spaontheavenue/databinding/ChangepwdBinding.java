/*
 * Declares the change-password screen's binding: its four views, its two bindable variables and
 * static factories that give an instance. The inflate overloads build R.layout.changepwd from
 * scratch, while bind wraps a view that is already inflated; the overloads without a component use
 * the default binding component. Setting the variables is left to the concrete subclass, which
 * also schedules the rebind.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.wacclientlib.handlers.ChangePasswordHandler;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;

/**
 * Binding for the changepwd layout: the three password fields, which fill the ChangePasswordVo as
 * the user types, and the button, which calls the handler's onChangePasswordClick().
 */
public abstract class ChangepwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  /**
   * Null until setChangePasswordHandler is called; while null, a click on the button does nothing.
   */
  @Bindable
  protected ChangePasswordHandler mChangePasswordHandler;

  /**
   * While null, the fields are not filled in and typed text is not kept anywhere.
   */
  @Bindable
  protected ChangePasswordVo mChangePasswordVo;

  protected ChangepwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChangePassword, EditText etConfirmPassword, EditText etNewPassword,
      EditText etOldPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePassword = btnChangePassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
  }

  /**
   * The implementation stores the handler, marks it dirty and requests a rebind.
   */
  public abstract void setChangePasswordHandler(@Nullable ChangePasswordHandler changePasswordHandler);

  @Nullable
  public ChangePasswordHandler getChangePasswordHandler() {
    return mChangePasswordHandler;
  }

  public abstract void setChangePasswordVo(@Nullable ChangePasswordVo changePasswordVo);

  @Nullable
  public ChangePasswordVo getChangePasswordVo() {
    return mChangePasswordVo;
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, and the inflated view is added to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the binding made for R.layout.changepwd is a subclass of this type.
    return (ChangepwdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.changepwd, root, attachToRoot, component);
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attach false, the view gets no layout params from a parent.
    return (ChangepwdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.changepwd, null, false, component);
  }

  public static ChangepwdBinding bind(@NonNull View view) {
    // For a view already inflated from the changepwd layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangepwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChangepwdBinding)bind(component, view, R.layout.changepwd);
  }
}
