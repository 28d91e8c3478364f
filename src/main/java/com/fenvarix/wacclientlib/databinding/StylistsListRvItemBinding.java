/*
 * Abstract binding for a stylist list item. It keeps the five views the layout exposes by id as
 * final fields, set once in the constructor, and an Employee variable that subclasses receive
 * through the abstract setEmployee.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.customviews.CircleImageView;
import com.fenvarix.wacclientlib.customviews.SquareLinearLayout;
import com.fenvarix.wacclientlib.pojos.Employee;

public abstract class StylistsListRvItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareLinearLayout flStylistImgBg;

  @NonNull
  public final CircleImageView ivStylistImage;

  @NonNull
  public final SquareLinearLayout llAny;

  @NonNull
  public final TextView tvAny;

  @NonNull
  public final AppCompatTextView tvStylistName;

  /**
   * Marked bindable so that a change to this item can be announced to the layout's expressions; it
   * is protected so the implementing subclass can store the value it is given.
   */
  @Bindable
  protected Employee mEmployee;

  protected StylistsListRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareLinearLayout flStylistImgBg, CircleImageView ivStylistImage, SquareLinearLayout llAny,
      TextView tvAny, AppCompatTextView tvStylistName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStylistImgBg = flStylistImgBg;
    this.ivStylistImage = ivStylistImage;
    this.llAny = llAny;
    this.tvAny = tvAny;
    this.tvStylistName = tvStylistName;
  }

  /**
   * Accepts null, so an item can be bound without an employee.
   */
  public abstract void setEmployee(@Nullable Employee employee);
}
