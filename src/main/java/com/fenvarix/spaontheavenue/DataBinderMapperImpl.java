/*
 * Maps Android layout resource ids to this module's data-binding classes for twenty layouts, and
 * names the mappers to use for everything else. getDataBinder turns an R.layout id into a local
 * code from 1 to 20 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag
 * reads "layout/<name>_0" and builds the matching binding object. getLayoutId goes the other way,
 * from a tag string to an R.layout id, and convertBrIdToString turns a numeric BR id into its
 * property name. The lookup tables are static and filled once in static initializers; the methods
 * here only read them.
 */
package com.fenvarix.spaontheavenue;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spaontheavenue.databinding.ActivityCartBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ActivityMainObBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ChangepwdBindingImpl;
import com.fenvarix.spaontheavenue.databinding.CustCartListBindingImpl;
import com.fenvarix.spaontheavenue.databinding.CustConfirmListBindingImpl;
import com.fenvarix.spaontheavenue.databinding.FinalConfirmAppointmentsBindingImpl;
import com.fenvarix.spaontheavenue.databinding.FragmentConfirmAppointmentsBindingImpl;
import com.fenvarix.spaontheavenue.databinding.FragmentServiceProviderDateBindingImpl;
import com.fenvarix.spaontheavenue.databinding.FragmentServicesObBindingImpl;
import com.fenvarix.spaontheavenue.databinding.FragmentTbHomeBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemAddOnServiceBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemConfirmApptsBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemInnerservicesLayoutBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemSpNamePicBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemSpPicBindingImpl;
import com.fenvarix.spaontheavenue.databinding.ItemSubServiceBindingImpl;
import com.fenvarix.spaontheavenue.databinding.LayoutAlertAddOnBindingImpl;
import com.fenvarix.spaontheavenue.databinding.MainBindingImpl;
import com.fenvarix.spaontheavenue.databinding.NewStepViewBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServicesFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this module"; adding a layout needs a new unused positive code here plus
   * matching entries in the static block, the switch and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYCART = 1;

  private static final int LAYOUT_ACTIVITYMAINOB = 2;

  private static final int LAYOUT_CHANGEPWD = 3;

  private static final int LAYOUT_CUSTCARTLIST = 4;

  private static final int LAYOUT_CUSTCONFIRMLIST = 5;

  private static final int LAYOUT_FINALCONFIRMAPPOINTMENTS = 6;

  private static final int LAYOUT_FRAGMENTCONFIRMAPPOINTMENTS = 7;

  private static final int LAYOUT_FRAGMENTSERVICEPROVIDERDATE = 8;

  private static final int LAYOUT_FRAGMENTSERVICESOB = 9;

  private static final int LAYOUT_FRAGMENTTBHOME = 10;

  private static final int LAYOUT_ITEMADDONSERVICE = 11;

  private static final int LAYOUT_ITEMCONFIRMAPPTS = 12;

  private static final int LAYOUT_ITEMINNERSERVICESLAYOUT = 13;

  private static final int LAYOUT_ITEMSPNAMEPIC = 14;

  private static final int LAYOUT_ITEMSPPIC = 15;

  private static final int LAYOUT_ITEMSUBSERVICE = 16;

  private static final int LAYOUT_LAYOUTALERTADDON = 17;

  private static final int LAYOUT_MAIN = 18;

  private static final int LAYOUT_NEWSTEPVIEW = 19;

  private static final int LAYOUT_SERVICESFOOTER = 20;

  /**
   * The keys are R.layout ids and the values are the local codes above; the initial capacity of 20
   * matches the twenty entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cart, LAYOUT_ACTIVITYCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_ob, LAYOUT_ACTIVITYMAINOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.changepwd, LAYOUT_CHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_cart_list, LAYOUT_CUSTCARTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_confirm_list, LAYOUT_CUSTCONFIRMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.final_confirm_appointments, LAYOUT_FINALCONFIRMAPPOINTMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm_appointments, LAYOUT_FRAGMENTCONFIRMAPPOINTMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_provider_date, LAYOUT_FRAGMENTSERVICEPROVIDERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_services_ob, LAYOUT_FRAGMENTSERVICESOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tb_home, LAYOUT_FRAGMENTTBHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_on_service, LAYOUT_ITEMADDONSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_appts, LAYOUT_ITEMCONFIRMAPPTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_innerservices_layout, LAYOUT_ITEMINNERSERVICESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_name_pic, LAYOUT_ITEMSPNAMEPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_pic, LAYOUT_ITEMSPPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sub_service, LAYOUT_ITEMSUBSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_alert_add_on, LAYOUT_LAYOUTALERTADDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main, LAYOUT_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_step_view, LAYOUT_NEWSTEPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.services_footer, LAYOUT_SERVICESFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, so the whole switch is skipped and the method returns
    // null for layouts of other modules.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here; any of these layouts whose root
      // view has no tag fails with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/<name>_0", and throws IllegalArgumentException
      // with the received tag otherwise. For example, R.layout.changepwd gives local code 3, so
      // the tag must equal "layout/changepwd_0" and a ChangepwdBindingImpl is built.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCART: {
          if ("layout/activity_cart_0".equals(tag)) {
            return new ActivityCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINOB: {
          if ("layout/activity_main_ob_0".equals(tag)) {
            return new ActivityMainObBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_ob is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPWD: {
          if ("layout/changepwd_0".equals(tag)) {
            return new ChangepwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for changepwd is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTCARTLIST: {
          if ("layout/cust_cart_list_0".equals(tag)) {
            return new CustCartListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cust_cart_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTCONFIRMLIST: {
          if ("layout/cust_confirm_list_0".equals(tag)) {
            return new CustConfirmListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cust_confirm_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FINALCONFIRMAPPOINTMENTS: {
          if ("layout/final_confirm_appointments_0".equals(tag)) {
            return new FinalConfirmAppointmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for final_confirm_appointments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMAPPOINTMENTS: {
          if ("layout/fragment_confirm_appointments_0".equals(tag)) {
            return new FragmentConfirmAppointmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_appointments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICEPROVIDERDATE: {
          if ("layout/fragment_service_provider_date_0".equals(tag)) {
            return new FragmentServiceProviderDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_provider_date is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICESOB: {
          if ("layout/fragment_services_ob_0".equals(tag)) {
            return new FragmentServicesObBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_services_ob is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTBHOME: {
          if ("layout/fragment_tb_home_0".equals(tag)) {
            return new FragmentTbHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tb_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDONSERVICE: {
          if ("layout/item_add_on_service_0".equals(tag)) {
            return new ItemAddOnServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_on_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMAPPTS: {
          if ("layout/item_confirm_appts_0".equals(tag)) {
            return new ItemConfirmApptsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_appts is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINNERSERVICESLAYOUT: {
          if ("layout/item_innerservices_layout_0".equals(tag)) {
            return new ItemInnerservicesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_innerservices_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPNAMEPIC: {
          if ("layout/item_sp_name_pic_0".equals(tag)) {
            return new ItemSpNamePicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_name_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPPIC: {
          if ("layout/item_sp_pic_0".equals(tag)) {
            return new ItemSpPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSERVICE: {
          if ("layout/item_sub_service_0".equals(tag)) {
            return new ItemSubServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_service is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTALERTADDON: {
          if ("layout/layout_alert_add_on_0".equals(tag)) {
            return new LayoutAlertAddOnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_alert_add_on is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIN: {
          if ("layout/main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEPVIEW: {
          if ("layout/new_step_view_0".equals(tag)) {
            return new NewStepViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_step_view is invalid. Received: " + tag);
        }
        // The binding class comes from the wacclientlib databinding package, while the layout id
        // used to reach this case comes from this module's R class.
        case  LAYOUT_SERVICESFOOTER: {
          if ("layout/services_footer_0".equals(tag)) {
            return new ServicesFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for services_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table, so callers cannot
    // tell the two apart.
    if (tag == null) {
      return 0;
    }
    // The Integer result is checked before unboxing, so a missing key gives 0 and not a
    // NullPointerException. For example, "layout/main_0" gives R.layout.main, while
    // "layout/main_1" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 16 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 fits the two mappers returned: the base adapters mapper is added first,
    // then the wacclientlib mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenvarix.wacclientlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id to property name table in a nested class, so the table is only filled when
   * sKeys is first used, under Java's lazy class initialization. Id 0 is "_all", and ids 1 to 16
   * are the bindable property names in alphabetical order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "binding");
      sKeys.put(2, "changePasswordHandler");
      sKeys.put(3, "changePasswordVo");
      sKeys.put(4, "confirmPassword");
      sKeys.put(5, "email");
      sKeys.put(6, "employee");
      sKeys.put(7, "firstname");
      sKeys.put(8, "handler");
      sKeys.put(9, "image");
      sKeys.put(10, "itemClickListener");
      sKeys.put(11, "lastname");
      sKeys.put(12, "localServiceVo");
      sKeys.put(13, "loginEmail");
      sKeys.put(14, "newPassword");
      sKeys.put(15, "oldPassword");
      sKeys.put(16, "phone");
    }
  }

  /**
   * Reverses INTERNAL_LAYOUT_ID_LOOKUP by keying on tag strings; each key must equal the tag
   * string checked in the matching getDataBinder case, or getLayoutId and getDataBinder will no
   * longer agree for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_cart_0", R.layout.activity_cart);
      sKeys.put("layout/activity_main_ob_0", R.layout.activity_main_ob);
      sKeys.put("layout/changepwd_0", R.layout.changepwd);
      sKeys.put("layout/cust_cart_list_0", R.layout.cust_cart_list);
      sKeys.put("layout/cust_confirm_list_0", R.layout.cust_confirm_list);
      sKeys.put("layout/final_confirm_appointments_0", R.layout.final_confirm_appointments);
      sKeys.put("layout/fragment_confirm_appointments_0", R.layout.fragment_confirm_appointments);
      sKeys.put("layout/fragment_service_provider_date_0", R.layout.fragment_service_provider_date);
      sKeys.put("layout/fragment_services_ob_0", R.layout.fragment_services_ob);
      sKeys.put("layout/fragment_tb_home_0", R.layout.fragment_tb_home);
      sKeys.put("layout/item_add_on_service_0", R.layout.item_add_on_service);
      sKeys.put("layout/item_confirm_appts_0", R.layout.item_confirm_appts);
      sKeys.put("layout/item_innerservices_layout_0", R.layout.item_innerservices_layout);
      sKeys.put("layout/item_sp_name_pic_0", R.layout.item_sp_name_pic);
      sKeys.put("layout/item_sp_pic_0", R.layout.item_sp_pic);
      sKeys.put("layout/item_sub_service_0", R.layout.item_sub_service);
      sKeys.put("layout/layout_alert_add_on_0", R.layout.layout_alert_add_on);
      sKeys.put("layout/main_0", R.layout.main);
      sKeys.put("layout/new_step_view_0", R.layout.new_step_view);
      sKeys.put("layout/services_footer_0", R.layout.services_footer);
    }
  }
}
