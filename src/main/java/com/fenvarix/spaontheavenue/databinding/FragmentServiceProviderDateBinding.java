/*
 * Exposes the ten views of a provider-and-date screen as final fields: two RecyclerViews, a
 * GridView, a Button, two ImageViews, three TextViews and a LinearLayout container. A subclass
 * finds each view in the inflated root and passes them once, in alphabetical field order, to the
 * protected constructor. Callers then fill the lists, grid and text themselves, because no bound
 * values exist.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentServiceProviderDateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout calenderLyt;

  @NonNull
  public final TextView ctitle;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView noAppt;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final RecyclerView rvAvailableSlots;

  @NonNull
  public final RecyclerView rvServiceProviders;

  @NonNull
  public final TextView tvSelectProvicer;

  /**
   * Parameter order is alphabetical by field name, so a subclass must place each found view by
   * name rather than by its position in the layout.
   */
  protected FragmentServiceProviderDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, LinearLayout calenderLyt, TextView ctitle, GridView gridview, ImageView next,
      TextView noAppt, ImageView previous, RecyclerView rvAvailableSlots,
      RecyclerView rvServiceProviders, TextView tvSelectProvicer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.calenderLyt = calenderLyt;
    this.ctitle = ctitle;
    this.gridview = gridview;
    this.next = next;
    this.noAppt = noAppt;
    this.previous = previous;
    this.rvAvailableSlots = rvAvailableSlots;
    this.rvServiceProviders = rvServiceProviders;
    this.tvSelectProvicer = tvSelectProvicer;
  }
}
