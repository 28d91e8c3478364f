/*
 * Maps layout resource ids to data-binding classes for the library's fifteen data-bound layouts.
 * getDataBinder first turns a layout id into a private code from 1 to 15, then checks the root
 * view's tag against that layout's expected tag string, and only then builds the matching binding.
 * getLayoutId does the reverse, mapping a tag string back to a layout id, and convertBrIdToString
 * turns bindable property ids into names. collectDependencies adds the base adapters mapper, so
 * layouts this class does not know can be resolved there.
 */
package com.fenvarix.wacclientlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.databinding.ActivityBookOnlineV2BindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityCartListBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityConfirmBookingBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivitySelectDateTimeBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivitySelectServiceProvidersBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityServicesListBindingImpl;
import com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBindingImpl;
import com.fenvarix.wacclientlib.databinding.CategoriesRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.ContactBindingImpl;
import com.fenvarix.wacclientlib.databinding.SelectedServicesRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServiceProvidersItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServicesFooterBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServicesListRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.StylistsListRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.TimeSlotTyplesRvItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Private codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0
   * therefore means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYBOOKONLINEV2 = 1;

  private static final int LAYOUT_ACTIVITYCARTLIST = 2;

  private static final int LAYOUT_ACTIVITYCONFIRMBOOKING = 3;

  private static final int LAYOUT_ACTIVITYSELECTDATETIME = 4;

  private static final int LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS = 5;

  private static final int LAYOUT_ACTIVITYSERVICESLIST = 6;

  private static final int LAYOUT_BOOKONLINENEXTBUTTON = 7;

  private static final int LAYOUT_CATEGORIESRVITEM = 8;

  private static final int LAYOUT_CONTACT = 9;

  private static final int LAYOUT_SELECTEDSERVICESRVITEM = 10;

  private static final int LAYOUT_SERVICEPROVIDERSITEM = 11;

  private static final int LAYOUT_SERVICESFOOTER = 12;

  private static final int LAYOUT_SERVICESLISTRVITEM = 13;

  private static final int LAYOUT_STYLISTSLISTRVITEM = 14;

  private static final int LAYOUT_TIMESLOTTYPLESRVITEM = 15;

  /**
   * Sized for exactly the fifteen layouts registered in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_online_v2, LAYOUT_ACTIVITYBOOKONLINEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cart_list, LAYOUT_ACTIVITYCARTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_confirm_booking, LAYOUT_ACTIVITYCONFIRMBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_date_time, LAYOUT_ACTIVITYSELECTDATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_service_providers, LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_services_list, LAYOUT_ACTIVITYSERVICESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_online_next_button, LAYOUT_BOOKONLINENEXTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.categories_rv_item, LAYOUT_CATEGORIESRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact, LAYOUT_CONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selected_services_rv_item, LAYOUT_SELECTEDSERVICESRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.service_providers_item, LAYOUT_SERVICEPROVIDERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.services_footer, LAYOUT_SERVICESFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.services_list_rv_item, LAYOUT_SERVICESLISTRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stylists_list_rv_item, LAYOUT_STYLISTSLISTRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_slot_typles_rv_item, LAYOUT_TIMESLOTTYPLESRVITEM);
  }

  /**
   * Example: R.layout.contact maps to code 9, the root tag must then equal "layout/contact_0", and
   * a ContactBindingImpl wrapping the view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layout ids not in the table fall through to return null, leaving them to other mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with a RuntimeException, while a tag that does
      // not match fails with an IllegalArgumentException naming the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKONLINEV2: {
          // The tag must match exactly, "_0" suffix included, so any other tag for the same layout
          // is rejected below.
          if ("layout/activity_book_online_v2_0".equals(tag)) {
            return new ActivityBookOnlineV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_online_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARTLIST: {
          if ("layout/activity_cart_list_0".equals(tag)) {
            return new ActivityCartListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cart_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMBOOKING: {
          if ("layout/activity_confirm_booking_0".equals(tag)) {
            return new ActivityConfirmBookingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDATETIME: {
          if ("layout/activity_select_date_time_0".equals(tag)) {
            return new ActivitySelectDateTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_date_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS: {
          if ("layout/activity_select_service_providers_0".equals(tag)) {
            return new ActivitySelectServiceProvidersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_service_providers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICESLIST: {
          if ("layout/activity_services_list_0".equals(tag)) {
            return new ActivityServicesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_services_list is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKONLINENEXTBUTTON: {
          if ("layout/book_online_next_button_0".equals(tag)) {
            return new BookOnlineNextButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_online_next_button is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORIESRVITEM: {
          if ("layout/categories_rv_item_0".equals(tag)) {
            return new CategoriesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for categories_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACT: {
          if ("layout/contact_0".equals(tag)) {
            return new ContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTEDSERVICESRVITEM: {
          if ("layout/selected_services_rv_item_0".equals(tag)) {
            return new SelectedServicesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selected_services_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICEPROVIDERSITEM: {
          if ("layout/service_providers_item_0".equals(tag)) {
            return new ServiceProvidersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_providers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICESFOOTER: {
          if ("layout/services_footer_0".equals(tag)) {
            return new ServicesFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for services_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICESLISTRVITEM: {
          if ("layout/services_list_rv_item_0".equals(tag)) {
            return new ServicesListRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for services_list_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STYLISTSLISTRVITEM: {
          if ("layout/stylists_list_rv_item_0".equals(tag)) {
            return new StylistsListRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stylists_list_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMESLOTTYPLESRVITEM: {
          if ("layout/time_slot_typles_rv_item_0".equals(tag)) {
            return new TimeSlotTyplesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_slot_typles_rv_item is invalid. Received: " + tag);
        }
      }
    }
    // Only reached for ids with no private code, because every matched case either returns a
    // binding or throws.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views; a null or empty array returns null
   * before any lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag still throws for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still ends with null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, and checking the Integer for null avoids an
    // unboxing failure.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no name, and that null is passed straight back
    // to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds only the base adapters mapper, so lookups this class cannot answer can be tried there.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the names in a nested class means the table is built on the first name lookup, not
   * when the mapper loads; it names ids 0 through 13.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "binding");
      sKeys.put(2, "confirmPassword");
      sKeys.put(3, "email");
      sKeys.put(4, "employee");
      sKeys.put(5, "firstname");
      sKeys.put(6, "image");
      sKeys.put(7, "itemClickListener");
      sKeys.put(8, "lastname");
      sKeys.put(9, "localServiceVo");
      sKeys.put(10, "loginEmail");
      sKeys.put(11, "newPassword");
      sKeys.put(12, "oldPassword");
      sKeys.put(13, "phone");
    }
  }

  /**
   * Keys are the root tag strings that getDataBinder checks, each mapped to the layout resource id
   * of the same layout; being nested, the map is filled on the first call to getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_book_online_v2_0", com.fenvarix.wacclientlib.R.layout.activity_book_online_v2);
      sKeys.put("layout/activity_cart_list_0", com.fenvarix.wacclientlib.R.layout.activity_cart_list);
      sKeys.put("layout/activity_confirm_booking_0", com.fenvarix.wacclientlib.R.layout.activity_confirm_booking);
      sKeys.put("layout/activity_select_date_time_0", com.fenvarix.wacclientlib.R.layout.activity_select_date_time);
      sKeys.put("layout/activity_select_service_providers_0", com.fenvarix.wacclientlib.R.layout.activity_select_service_providers);
      sKeys.put("layout/activity_services_list_0", com.fenvarix.wacclientlib.R.layout.activity_services_list);
      sKeys.put("layout/book_online_next_button_0", com.fenvarix.wacclientlib.R.layout.book_online_next_button);
      sKeys.put("layout/categories_rv_item_0", com.fenvarix.wacclientlib.R.layout.categories_rv_item);
      sKeys.put("layout/contact_0", com.fenvarix.wacclientlib.R.layout.contact);
      sKeys.put("layout/selected_services_rv_item_0", com.fenvarix.wacclientlib.R.layout.selected_services_rv_item);
      sKeys.put("layout/service_providers_item_0", com.fenvarix.wacclientlib.R.layout.service_providers_item);
      sKeys.put("layout/services_footer_0", com.fenvarix.wacclientlib.R.layout.services_footer);
      sKeys.put("layout/services_list_rv_item_0", com.fenvarix.wacclientlib.R.layout.services_list_rv_item);
      sKeys.put("layout/stylists_list_rv_item_0", com.fenvarix.wacclientlib.R.layout.stylists_list_rv_item);
      sKeys.put("layout/time_slot_typles_rv_item_0", com.fenvarix.wacclientlib.R.layout.time_slot_typles_rv_item);
    }
  }
}
