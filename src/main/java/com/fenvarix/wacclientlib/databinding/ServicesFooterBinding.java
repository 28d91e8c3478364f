package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.fenvarix.wacclientlib.customviews.ServicesFooter;

/**
 * Binding for the library's use of the services_footer layout. Both the app's mapper and the
 * library's register that one layout name, and the app's mapper answers first, so there is one
 * binding class for it: this one extends the app's binding (the four footer icons and the app
 * footer as "handler") and adds the library footer as "binding". Icon clicks call whichever footer
 * was set.
 */
public abstract class ServicesFooterBinding extends com.fenvarix.spaontheavenue.databinding.ServicesFooterBinding {

  @Bindable
  protected ServicesFooter mBinding;

  protected ServicesFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCallUs, ImageView ivContactUs, ImageView ivHome, ImageView ivMap) {
    super(_bindingComponent, _root, _localFieldCount, ivCallUs, ivContactUs, ivHome, ivMap);
  }

  public abstract void setBinding(@Nullable ServicesFooter binding);
}
