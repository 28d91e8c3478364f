/*
 * Shows a month calendar, one card per service in the cart with its chosen provider, and the
 * openings the server offers for one day, and lets the user change providers, pick a day and pick
 * an opening. The cart is kept in the host activity as a JSON list of Slot. onResume reads it
 * back, builds the cards and the comma-joined id strings, and starts GetSlots. Every provider
 * change rewrites the matching cart entries, rebuilds those ids and runs GetSlots again; each
 * finished GetSlots then asks the month-availability endpoint which calendar dates to mark. While
 * any cart entry still has employee id "na", the calendar stays disabled.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.NEWOB.ProviderModel.Serviceprovider;
import com.fenvarix.spaontheavenue.NEWOB.pojo.CheckAvailabilityThisMonthResponseVo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Employee;
import com.fenvarix.spaontheavenue.NEWOB.pojo.EmployeesAndAddonsVo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.EmployeesAndAddonsVoData;
import com.fenvarix.spaontheavenue.NEWOB.pojo.GetSlotsVo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.OnAvailableSlotsClickListener;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.Keys;
import com.fenvarix.spaontheavenue.databinding.FragmentServiceProviderDateBinding;
import com.fenvarix.spaontheavenue.pojos.ServiceRequest;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives taps from two adapters through the listener interfaces it implements: taps on openings
 * come in through onAvailableSlotsClick, and taps on provider cards or inline provider choices
 * come in through onServiceProviderClick.
 */
public class ServiceProvidersAvailableSlotsDateFragment extends Fragment implements OnAvailableSlotsClickListener, OnServiceProviderClickListener {
    /**
     * Tag passed with most log calls in this class.
     */
    public static String TAG = "ServiceProviderDateFragment";
    FragmentServiceProviderDateBinding fragmentServiceProviderDateBinding;
    /**
     * Set to today as yyyy-MM-dd when the view is created, and to the first day of the shown month
     * after each page change.
     */
    String calenderRefreshDate;
    private List<ServiceProviderModel> serviceModelArrayList = new ArrayList<>();
    AvailableSlotsRvAdapter availableSlotsRvAdapter;
    /**
     * The cart: one Slot per booked item. Entries with parent_id "0" are top-level services. Any
     * other entry is attached to the service whose id equals its parent_id, and it always gets
     * that service's provider.
     */
    List<Slot> selectedServicesSlotsAL = new ArrayList<>();
    /**
     * Each inner list is one opening returned by GetSlots. Only the first Slot of a group carries
     * the checked flag for the whole group, so every group must have at least one Slot.
     */
    List<List<Slot>> availableSlotsAL = new ArrayList<>();
    ServiceProvidersRvAdapter serviceProvidersRvAdapter;
    /**
     * Dialog labels, built in the same order as selectProviderList, so the index a dialog tap
     * reports also indexes selectProviderList.
     */
    List<String> providerNames = new ArrayList<>();
    /**
     * month is the calendar page being shown and is changed in place by paging. itemmonth is a
     * separate clone, so paging does not move it.
     */
    public GregorianCalendar month;
    public GregorianCalendar itemmonth;// calendar instances.

    NewOBCalendarAdapter newOBCalendarAdapter;// adapter instance
    public Handler handler;
    public ArrayList<String> items;
    ArrayList<String> productList = new ArrayList<>();
    String service_list = "";
    String services = "";
    String services_names = "";
    /**
     * One ServiceRequest per cart entry, in cart order; GetSlots turns these into the service_id
     * array of its request body.
     */
    List<ServiceRequest> selectedServiceIds = new ArrayList<>();
    /**
     * Comma-joined employee ids, kept in step with services. For example, a cart holding services
     * 12 and 15 with employees 0 and 7 gives services "12,15" and providerids "0,7".
     */
    String providerids = "";
    /**
     * Choices for one service, filled by GetProviders with the "Any" entry always first.
     */
    List<Serviceprovider> selectProviderList = new ArrayList<>();
    /**
     * One card per top-level cart entry, rebuilt in onResume. The position passed to the provider
     * callbacks indexes this list.
     */
    List<Serviceprovider> providerListSelected = new ArrayList<>();
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    /**
     * The single day that GetSlots requests. It starts as now and is replaced only when a current
     * or future grid day is tapped; paging months leaves it unchanged.
     */
    Date date = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentServiceProviderDateBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_service_provider_date, container, false);
        // getArguments() must not be null here, because getString is called on its result
        // directly; the value read is only logged.
        service_list = getArguments().getString("provider_list");
        Globals.log(TAG, "onCreateView :: service_list :" + service_list);
        date = new Date();
        calenderRefreshDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        Globals.log(TAG, "onCreateView: " + calenderRefreshDate);
        // Provider cards scroll sideways in one row.
        fragmentServiceProviderDateBinding.rvServiceProviders.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        serviceProvidersRvAdapter = new ServiceProvidersRvAdapter(getContext());
        serviceProvidersRvAdapter.setOnServiceProviderClickListener(this);
        fragmentServiceProviderDateBinding.rvServiceProviders.setAdapter(serviceProvidersRvAdapter);
        // The slot list's layout manager must already come from the layout, because it is
        // dereferenced before any is set here.
        fragmentServiceProviderDateBinding.rvAvailableSlots.getLayoutManager().scrollToPosition(serviceModelArrayList.size());
        fragmentServiceProviderDateBinding.rvAvailableSlots.setItemAnimator(new DefaultItemAnimator());
        availableSlotsRvAdapter = new AvailableSlotsRvAdapter(getContext());
        availableSlotsRvAdapter.setOnAvailableSlotsClickListener(this);
        fragmentServiceProviderDateBinding.rvAvailableSlots.setAdapter(availableSlotsRvAdapter);

        // month starts at the current instant. setPreviousMonth compares against this instant to
        // stop paging back past the opening month.
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar) month.clone();

        items = new ArrayList<>();
        newOBCalendarAdapter = new NewOBCalendarAdapter(getContext(), month);

        fragmentServiceProviderDateBinding.gridview.setAdapter(newOBCalendarAdapter);

        // A Handler made without arguments posts to the thread that created it, so calendarUpdater
        // runs after this method has returned and the grid has its adapter.
        handler = new Handler();
        handler.post(calendarUpdater); // generate some calendar items

        // Title shows the short month name and a two-digit year of month.
        fragmentServiceProviderDateBinding.ctitle.setText(DateFormat.format("MMM yy",
                month));

        fragmentServiceProviderDateBinding.previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month must change before refreshCalendar, because refreshCalendar rebuilds
                // the grid days from the adapter.
                setPreviousMonth();
                refreshCalendar();
            }
        });

        fragmentServiceProviderDateBinding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        fragmentServiceProviderDateBinding.gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // position indexes NewOBCalendarAdapter.dayString, a static list of yyyy-MM-dd
                    // strings laid out in the same order as the grid cells.
                    public void onItemClick(AdapterView<?> parent, final View v,
                                            int position, long id) {
                        ((NewOBCalendarAdapter) parent
                                .getAdapter()).setSelectedDateString(NewOBCalendarAdapter.dayString.get(position));
                        SimpleDateFormat sdfw = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Globals.log(TAG, "onItemClick: sdfw.parse(NewOBCalendarAdapter.dayString.get(position)).equals(new Date()):" + " " + sdfw.parse(NewOBCalendarAdapter.dayString.get(position)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A parsed day is midnight, so today itself is already before now. The
                        // second test compares formatted days so that today still passes. Earlier
                        // days fall through and the tap does nothing.
                        try {
                            if (sdfw.parse(NewOBCalendarAdapter.dayString.get(position)).after(new Date()) || sdff.format(sdfw.parse(NewOBCalendarAdapter.dayString.get(position))).equals(sdff.format(new Date()))) {

                                ((NewOBCalendarAdapter) parent
                                        .getAdapter()).setSelected(v);
                                // The day is marked selected both before and after the branch
                                // below; the second call comes after any month refresh.
                                String selectedGridDate = NewOBCalendarAdapter.dayString
                                        .get(position);
                                String[] separatedTime = selectedGridDate.split("-");
                                // The regex strips only leading zeros, so "07" becomes "7" while
                                // "10" stays "10".
                                String gridvalueString = separatedTime[2].replaceFirst("^0*", "");// taking last part of date. ie; 2 from
                                // 2012-12-02
                                int gridvalue = Integer.parseInt(gridvalueString);
                                // navigate to next or previous month on
                                // clicking offdays.
                                if ((gridvalue > 10) && (position < 8)) {
                                    // The grid pads its first row with the end of the previous
                                    // month and its last rows with the start of the next month. A
                                    // day over 10 in the first eight cells belongs to the previous
                                    // month, so tapping 30 at cell 3 pages back instead of loading
                                    // slots.
                                    setPreviousMonth();
                                    refreshCalendar();
                                } else if ((gridvalue < 7) && (position > 28)) {
                                    // Likewise, a day under 7 past cell 28 belongs to the next
                                    // month, so tapping 2 at cell 33 pages forward.
                                    setNextMonth();
                                    refreshCalendar();
                                } else {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        // If parsing fails, date keeps its previous value and
                                        // GetSlots still runs with that value.
                                        date = sdf.parse(selectedGridDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // GetSlots reads date, selectedServiceIds and providerids when
                                    // it runs, so those must already hold the current choice.
                                    new GetSlots().execute();
                                }
                                ((NewOBCalendarAdapter) parent
                                        .getAdapter()).setSelected(v);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });


        fragmentServiceProviderDateBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // availableSlotsAL holds whatever the last GetSlots returned. Next moves on only
                // if it held at least one opening.
                if (availableSlotsAL.size() > 0) {
                    navigateLogonFragment();
                } else {
                    Toast.makeText(getContext(), "No Item Selected", Toast.LENGTH_LONG).show();
                }

            }
        });

        return fragmentServiceProviderDateBinding.getRoot();
    }

    /**
     * Posts the joined employee ids, the salon id and the joined service ids. When the response
     * status is true, the calendar items are replaced with the returned dates. Runs at the end of
     * every GetSlots.
     */
    private void getSlotsDatesToShowInCalendar() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put(Keys.employee_id, providerids);
        stringMap.put(Keys.salon_id, Globals.getSalonId());
        stringMap.put(Keys.service_id, services);
        Utils.makeServiceCall(getActivity(),
                "http://booking.example/api/onlinebooking/check_availability_this_month",
                stringMap, new ServiceResponseListener() {
                    @Override
                    public void onServiceResponse(String response) {
                        CheckAvailabilityThisMonthResponseVo responseVo
                                = Globals.getSpecificVo(
                                response, CheckAvailabilityThisMonthResponseVo.class);
                        // Only a true status touches the calendar; otherwise the marks already
                        // shown stay.
                        if (responseVo.getStatus()) {
                            newOBCalendarAdapter.setItems(responseVo.getDates());
                            newOBCalendarAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Rebuilds the grid days for the current month and redraws the title.
     */
    public void refreshCalendar() {
        Globals.log(TAG, "refreshCalendar: ");
        newOBCalendarAdapter.refreshDays();
        newOBCalendarAdapter.notifyDataSetChanged();
        // calendarUpdater runs on a later pass of the main loop and resets items to productList's
        // contents. Dates marked by an earlier availability response are therefore replaced until
        // the next response arrives.
        handler.post(calendarUpdater); // generate some calendar items
        fragmentServiceProviderDateBinding.ctitle.setText(DateFormat.format("MMM yy",
                month));
    }

    /**
     * Copies productList into the shared items list and hands that list to the adapter. The same
     * list object is reused on every run.
     */
    public Runnable calendarUpdater = new Runnable() {
        @Override
        public void run() {
            // The list is cleared first so that repeated posts do not duplicate entries.
            items.clear();
            Globals.log(this, "productList.size() : " + productList.size());
            for (int i = 0; i < productList.size(); i++) {
                items.add(productList.get(i));
            }
            newOBCalendarAdapter.setItems(items);
            newOBCalendarAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Serialises every opening, not only the tapped one, under the key "provider_list". The host
     * activity must be MianOBPageIndicatorActivity, or the cast throws.
     */
    private void navigateLogonFragment() {
        Bundle bundle = new Bundle();
        Globals.log(this, "new Gson().toJson(availableSlotsAL) : " + new Gson().toJson(availableSlotsAL));
        bundle.putString("provider_list", new Gson().toJson(availableSlotsAL));

        ((MianOBPageIndicatorActivity) getActivity()).navigateFragment(new ConfirmServiceFragment(), ConfirmServiceFragment.TAG, bundle, getActivity());
    }

    protected void setNextMonth() {
        // December is the actual maximum month, so paging forward from it wraps to January, day 1,
        // of the next year. Any other month moves on one month; add keeps the day inside the
        // shorter month (Jan 31 gives Feb 28), where setting MONTH would overflow into March.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, 1);
        }
        // Holds the first day of the shown month, formatted as yyyy-MM-01.
        calenderRefreshDate = DateFormat.format("yyyy-MM", month) + "-01";
        // GetSlots still sends the date field, not calenderRefreshDate, so the same selected day
        // is requested again for the new page.
        new GetSlots().execute();
    }

    protected void setPreviousMonth() {
        // Going back is allowed only while month is not before the present moment. month starts at
        // the current instant, and paging forward and back again returns to the same month at a day
        // no later than the one it opened on, so the calendar never moves earlier than that month.
        if (!(month.getTime().before(new Date()))) {
            if (month.get(GregorianCalendar.MONTH) == month
                    .getActualMinimum(GregorianCalendar.MONTH)) {
                // From January, paging back wraps to December of the previous year, day 1.
                month.set((month.get(GregorianCalendar.YEAR) - 1),
                        month.getActualMaximum(GregorianCalendar.MONTH), 1);
            } else {
                month.add(GregorianCalendar.MONTH, -1);
            }
            // Same bookkeeping as in setNextMonth, and it runs only when the month actually moved.
            calenderRefreshDate = DateFormat.format("yyyy-MM", month) + "-01";
            new GetSlots().execute();
        }
    }

    /**
     * position indexes availableSlotsAL. The tapped group becomes the whole cart, and the activity
     * is told its size and step 4.
     */
    @Override
    public void onAvailableSlotsClick(View v, int position) {
        List<Slot> cardOpening = availableSlotsAL.get(position);
        for (List<Slot> slotList : availableSlotsAL) {
            // Every group is unchecked first, so exactly one group ends up checked after the
            // tapped one is set.
            slotList.get(0).isChecked = false;
        }
        cardOpening.get(0).isChecked = true;
        availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);

        Globals.log(TAG, "new Gson().toJson(cardOpening) : " + new Gson().toJson(cardOpening));
        Globals.log(TAG, "new Gson().toJson(availableSlotsAL) : " + new Gson().toJson(availableSlotsAL));

        Globals.log(TAG, "new Gson().toJson(selectedServicesSlotsAL) : " + new Gson().toJson(selectedServicesSlotsAL));
        Globals.log(TAG, "new Gson().toJson(selectProviderList) : " + new Gson().toJson(selectProviderList));

        // The list object is kept, but it now holds the same Slot objects as the tapped group.
        // Later provider edits to the cart therefore also change those groups.
        selectedServicesSlotsAL.clear();
        selectedServicesSlotsAL.addAll(cardOpening);
        Globals.log(TAG, "After :: new Gson().toJson(selectedServicesSlotsAL) : " + new Gson().toJson(selectedServicesSlotsAL));
        ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));

        ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
        ((MianOBPageIndicatorActivity) getActivity()).setStep(4);
        // Next is shown whenever openings exist, so the cart can move on right after a tap.
        if (availableSlotsAL.size() > 0) {
            fragmentServiceProviderDateBinding.btnNext.setVisibility((View.VISIBLE));
        } else {
            fragmentServiceProviderDateBinding.btnNext.setVisibility((View.GONE));
        }
        ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
    }

    /**
     * Whatever branch runs, the calendar's enabled state is re-evaluated at the end.
     */
    @Override
    public void onServiceProviderClick(View v, int position, int mode, int provider_position) {
        Globals.log(TAG, "onclickprovider:position " + position + " provider_position " + provider_position + "mode " + mode);

        // mode 0 means a tap on a selected-provider card, where position indexes
        // providerListSelected. mode 1 means a pick from the inline provider list, where
        // position indexes selectProviderList and provider_position indexes the card being
        // changed.
        if (mode == 0) {                //first time data from cart (selectedServicesSlotsAL)

            // Choosing "Any" sets the card to employee id "0". The loop then applies the same id
            // to the matching top-level cart entry and to every entry whose parent_id is that
            // service. For card service 12, entries (12, parent "0") and (30, parent "12") both
            // become "0", while (15, parent "0") is untouched.
            if (v.getId() == R.id.any_s) {//when clicked on any
                providerListSelected.get(position).employeeIid = "0";
                providerListSelected.get(position).firstname = "Any";
                providerListSelected.get(position).photo = "adadf";
                serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);

                for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {

                    // parent_id must be non-null on every cart entry, because equals is called on
                    // it.
                    if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i).serviceId) && selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                        Globals.log(TAG, "onclickprovider: INSI");
                        selectedServicesSlotsAL.get(i).employeeId = "0";
                        selectedServicesSlotsAL.get(i).emp_img = "adadf";
                        selectedServicesSlotsAL.get(i).employeeName = "Any";
                        Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL.get(i)));
                    } else if (!selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                        Globals.log(TAG, "onclickprovider: INNND");
                        // A child entry follows the card whose service_id equals its parent_id.
                        if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i).parent_id)) {
                            selectedServicesSlotsAL.get(i).employeeId = "0";
                            selectedServicesSlotsAL.get(i).emp_img = "adadf";
                            selectedServicesSlotsAL.get(i).employeeName = "Any";
                        }
                    }
                }
                Globals.log(TAG, "onclickprovider ANY: " + new Gson().toJson(selectedServicesSlotsAL));
                Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));

                ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
                // The cart is pushed back to the activity before slots are reloaded, so the stored
                // cart already carries the new provider.
                serviceProvidersRvAdapter.notifyDataSetChanged();


                // The id strings and requests are rebuilt from scratch, but only when the cart has
                // entries.
                if (selectedServicesSlotsAL.size() > 0) {
                    services = "";
                    providerids = "";
                    if (selectedServiceIds != null)
                        selectedServiceIds.clear();
                }

                // The first entry is appended without a comma and each later one with a leading
                // comma, giving "a,b,c".
                for (int j = 0; j < selectedServicesSlotsAL.size(); j++) {

                    if (j == 0) {
                        services = services + selectedServicesSlotsAL.get(j).serviceId;
                        selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                        services_names = services_names + selectedServicesSlotsAL.get(j).serviceName;
                        providerids = providerids + selectedServicesSlotsAL.get(j).employeeId;

                    } else {
                        services = services + "," + selectedServicesSlotsAL.get(j).serviceId;
                        selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                        services_names = services_names + "," + selectedServicesSlotsAL.get(j).serviceName;
                        providerids = providerids + "," + selectedServicesSlotsAL.get(j).employeeId;

                    }
                }

                // Reloads openings for the day in date using the new provider set.
                new GetSlots().execute();
            } else if (v.getId() == R.id.sp_s) {//when clicked on select provider
                try {
                    // position indexes providerListSelected, like the Any branch. Any exception
                    // here is only printed and no providers are requested.
                    new GetProviders(position, providerListSelected.get(position).service_id,
                                                    providerListSelected.get(position).service_name,
                                                    provider_position).execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if (mode == 1) { //Select provider list available for the selected service

            // Copies the chosen provider's id, name and photo onto the card at provider_position.
            // The cart is then updated with the same parent and child rules as the "Any" branch.
            providerListSelected.get(provider_position).employeeIid = selectProviderList.get(position).employeeIid;
            providerListSelected.get(provider_position).firstname = selectProviderList.get(position).firstname;
            providerListSelected.get(provider_position).photo = selectProviderList.get(position).photo;
            // The call uses mode 0, the same arguments onResume uses for the cards, so the row
            // goes back to showing the cards instead of the choices.
            serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
            // Here the request list is cleared whatever the cart size; the id strings are reset
            // below only when the cart is not empty.
            selectedServiceIds.clear();
            for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {

                if (providerListSelected.get(provider_position).service_id.equals(selectedServicesSlotsAL.get(i).serviceId) && selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                    selectedServicesSlotsAL.get(i).employeeId = selectProviderList.get(position).employeeIid;
                    selectedServicesSlotsAL.get(i).emp_img = selectProviderList.get(position).photo;
                    selectedServicesSlotsAL.get(i).employeeName = selectProviderList.get(position).firstname;
                } else if (!selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                    if (providerListSelected.get(provider_position).service_id.equals(selectedServicesSlotsAL.get(i).parent_id)) {
                        selectedServicesSlotsAL.get(i).employeeId = selectProviderList.get(position).employeeIid;
                        selectedServicesSlotsAL.get(i).emp_img = selectProviderList.get(position).photo;
                        selectedServicesSlotsAL.get(i).employeeName = selectProviderList.get(position).firstname;
                    }
                }
            }
            Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL));
            Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));

            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
            serviceProvidersRvAdapter.notifyDataSetChanged();


            if (selectedServicesSlotsAL.size() > 0) {
                services = "";
                providerids = "";
            }

            // Rebuilds the requests and the joined ids in cart order, exactly as the mode 0 branch
            // does.
            for (int j = 0; j < selectedServicesSlotsAL.size(); j++) {

                if (j == 0) {
                    selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                    services = services + selectedServicesSlotsAL.get(j).serviceId;
                    services_names = services_names + selectedServicesSlotsAL.get(j).serviceName;
                    providerids = providerids + selectedServicesSlotsAL.get(j).employeeId;

                } else {
                    selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                    services = services + "," + selectedServicesSlotsAL.get(j).serviceId;
                    services_names = services_names + "," + selectedServicesSlotsAL.get(j).serviceName;
                    providerids = providerids + "," + selectedServicesSlotsAL.get(j).employeeId;

                }
            }

            // Requests openings again for the day in date.
            new GetSlots().execute();
        }

        // Re-checks whether any cart entry still has employee id "na" after the edit.
        enabledisableCalender();
    }

    /**
     * Rebuilds everything from the activity's stored cart each time the fragment resumes, so
     * changes made in other steps are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        Globals.log(TAG, "onResume: FRAG");
        // Gson returns null for null or empty JSON, which is why null is checked next.
        selectedServicesSlotsAL = (new Gson().fromJson(
                ((MianOBPageIndicatorActivity) getActivity()).getOpeningList(),
                new TypeToken<List<Slot>>() {
                }.getType()));
        // Cards are rebuilt from scratch so they match the stored cart exactly.
        providerListSelected.clear();
        if (selectedServicesSlotsAL != null && selectedServicesSlotsAL.size() > 0) {
            Globals.log(TAG, "onResume:NONULL " + selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(3);
            services = "";
            if (selectedServiceIds != null)
                selectedServiceIds.clear();
            providerids = "";
            for (int j = 0; j < selectedServicesSlotsAL.size(); j++) {
                try {
                    // Only top-level entries get a card; child entries are covered by their
                    // parent's card. An exception here skips only that card, and the ids below are
                    // still appended.
                    if (selectedServicesSlotsAL.get(j).parent_id.equals("0")) {
                        Serviceprovider serviceprovider = new Serviceprovider();

                        serviceprovider.service_name = selectedServicesSlotsAL.get(j).serviceName;
                        serviceprovider.service_id = selectedServicesSlotsAL.get(j).serviceId;

                        // Employee id "0" is always shown as "Any", whatever name is stored.
                        if (selectedServicesSlotsAL.get(j).employeeId != null && selectedServicesSlotsAL.get(j).employeeId.equalsIgnoreCase("0")) {
                            serviceprovider.firstname = "Any";
                        } else {
                            serviceprovider.firstname = selectedServicesSlotsAL.get(j).employeeName;
                        }
                        serviceprovider.employeeIid = selectedServicesSlotsAL.get(j).employeeId;
                        serviceprovider.photo = selectedServicesSlotsAL.get(j).emp_img;
                        providerListSelected.add(serviceprovider);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Builds the joined service and employee ids and the requests for GetSlots, in
                // cart order.
                if (j == 0) {
                    services = services + selectedServicesSlotsAL.get(j).serviceId;
                    services_names = services_names + selectedServicesSlotsAL.get(j).serviceName;
                    providerids = providerids + selectedServicesSlotsAL.get(j).employeeId;
                    selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                } else {
                    services = services + "," + selectedServicesSlotsAL.get(j).serviceId;
                    services_names = services_names + "," + selectedServicesSlotsAL.get(j).serviceName;
                    providerids = providerids + "," + selectedServicesSlotsAL.get(j).employeeId;
                    selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                }
            }
            new GetSlots().execute();

            // load slots once more only when every service already has a provider
            int j = 0;
            // The loop needs a non-null employeeId on each entry. It stops at the first "na", so j
            // reaches the cart size only when no entry has "na".
            while (j < selectedServicesSlotsAL.size() && !selectedServicesSlotsAL.get(j).employeeId.equals("na")) {
                j++;
            }
            if (j >= selectedServicesSlotsAL.size()) {
                new GetSlots().execute();
            }

        } else {
            // With an empty or unreadable cart, the activity gets an empty list, step 1 and
            // popback(1).
            selectedServicesSlotsAL = new ArrayList<>();
            Globals.log(TAG, "onResume:NULL " + selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(1);
            ((MianOBPageIndicatorActivity) getActivity()).popback(1);

        }

        // A single card is centred by giving the list wrap-content size with centre gravity.
        if (providerListSelected.size() == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            fragmentServiceProviderDateBinding.rvServiceProviders.setLayoutParams(params);
        }

        // Mode 0 with position 0 shows the cards, as opposed to the inline choices that
        // GetProviders shows with mode 1.
        serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
        serviceProvidersRvAdapter.notifyDataSetChanged();
        enabledisableCalender();
    }

    /**
     * "na" in a cart entry's employeeId marks a service without a provider. Any such entry greys
     * out and disables the calendar; an empty cart leaves it enabled.
     */
    void enabledisableCalender() {
        boolean enabledisable = true;
        // employeeId must be non-null on every entry, because equals is called on it.
        for (Slot slot : selectedServicesSlotsAL) {
            if (slot.employeeId.equals("na")) {
                enabledisable = false;
                break;
            }
        }

        if (enabledisable == false) {
            fragmentServiceProviderDateBinding.calenderLyt.setEnabled(false);
            fragmentServiceProviderDateBinding.calenderLyt.setClickable(false);
            fragmentServiceProviderDateBinding.gridview.setEnabled(false);
            fragmentServiceProviderDateBinding.calenderLyt.setBackgroundColor(Color.LTGRAY);
            fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A PROVIDER");
            Globals.log(TAG, "enabledisableCalender: fa;se");
        } else {
            Globals.log(TAG, "enabledisableCalender: true");
            fragmentServiceProviderDateBinding.calenderLyt.setEnabled(true);
            fragmentServiceProviderDateBinding.gridview.setEnabled(true);
            fragmentServiceProviderDateBinding.calenderLyt.setClickable(true);
            fragmentServiceProviderDateBinding.calenderLyt.setBackgroundColor(Color.WHITE);
            fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A DATE");
        }
    }

    /**
     * position indexes providerListSelected. provider_position is only logged. The tapped index in
     * the dialog indexes selectProviderList, because providerNames was built from it in the same
     * order.
     */
    void selectProvider(String name, int position/* position in selected list */, int provider_position/*selected providerlist position*/) {


        Globals.log(TAG, "selectProvider:provider_position " + provider_position);
        Globals.log(TAG, "selectProvider:position " + position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Provider for " + name);

        // Without names the dialog shows only a message and the Close button.
        if (providerNames.size() == 0) {
            builder.setMessage("No Providers");
        } else {
            final String[] names = providerNames.toArray(new String[providerNames.size()]);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { //which =position in select provider dialog , position= position in selected list

                    Globals.log("TAG", "onClick: 1");
                    // Copies the chosen provider onto the card, then onto the cart entries for
                    // that service and its children, using the same matching as
                    // onServiceProviderClick.
                    providerListSelected.get(position).employeeIid = selectProviderList.get(which).employeeIid;
                    providerListSelected.get(position).firstname = selectProviderList.get(which).firstname;
                    providerListSelected.get(position).photo = selectProviderList.get(which).photo;
                    serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
                    for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {

                        if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i).serviceId) && selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                            selectedServicesSlotsAL.get(i).employeeId = selectProviderList.get(which).employeeIid;
                            selectedServicesSlotsAL.get(i).emp_img = selectProviderList.get(which).photo;
                            selectedServicesSlotsAL.get(i).employeeName = selectProviderList.get(which).firstname;
                        } else if (!selectedServicesSlotsAL.get(i).parent_id.equals("0")) {

                            if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i).parent_id)) {
                                selectedServicesSlotsAL.get(i).employeeId = selectProviderList.get(which).employeeIid;
                                selectedServicesSlotsAL.get(i).emp_img = selectProviderList.get(which).photo;
                                selectedServicesSlotsAL.get(i).employeeName = selectProviderList.get(which).firstname;
                            }
                        }
                    }
                    Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL));
                    Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));

                    ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(selectedServicesSlotsAL));
                    serviceProvidersRvAdapter.notifyDataSetChanged();


                    // This path resets the ids and requests unconditionally before rebuilding them
                    // from the cart.
                    services = "";
                    providerids = "";
                    selectedServiceIds.clear();
                    for (int j = 0; j < selectedServicesSlotsAL.size(); j++) {

                        if (j == 0) {
                            services = services + selectedServicesSlotsAL.get(j).serviceId;
                            services_names = services_names + selectedServicesSlotsAL.get(j).serviceName;
                            providerids = providerids + selectedServicesSlotsAL.get(j).employeeId;
                            selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                        } else {
                            services = services + "," + selectedServicesSlotsAL.get(j).serviceId;
                            services_names = services_names + "," + selectedServicesSlotsAL.get(j).serviceName;
                            providerids = providerids + "," + selectedServicesSlotsAL.get(j).employeeId;
                            selectedServiceIds.add(new ServiceRequest(selectedServicesSlotsAL.get(j).serviceId, selectedServicesSlotsAL.get(j).employeeId));
                        }
                    }

                    // Reloads openings with the new provider, then updates the calendar's enabled
                    // state.
                    new GetSlots().execute();
                    enabledisableCalender();
                }
            });
        }

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both tasks in this class use AsyncTask.execute, which runs tasks one after another on a
     * single background thread, so GetSlots calls queued together run in order.
     */
    class GetSlots extends AsyncTask<String, String, String> {

        /**
         * Formats date for both start_date and end_date, so one day is requested.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * The dialog is built from getContext() when the task is constructed, so a task must be
         * created while the fragment is attached.
         */
        ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reads selectedServiceIds, providerids and date when the task runs, not when execute
            // was called.
            JsonObject bodyObject = new JsonObject();
            JsonObject emptyAddons = new JsonObject();
            JsonArray servicesArray = new JsonArray();
            // Each request becomes an entry with service_id, employee_id and an empty addons
            // object. The same empty object is shared by every entry.
            for (int i = 0; i < selectedServiceIds.size(); i++) {
                JsonObject serviceEntry = new JsonObject();
                ServiceRequest serviceRequest = selectedServiceIds.get(i);
                serviceEntry.addProperty("service_id", serviceRequest.getServiceId());
                serviceEntry.addProperty("employee_id", serviceRequest.getEmployeeId());
                serviceEntry.add("addons", emptyAddons);
                servicesArray.add(serviceEntry);
            }
            bodyObject.addProperty("client_id", Globals.loadPreferences(getActivity(), "client_id"));
            bodyObject.addProperty("date_type", "2094");
            bodyObject.addProperty("employee_id", providerids);
            // The start and end dates are the same day, and both time fields are sent empty.
            bodyObject.addProperty("end_date", "" + sdf.format(date));
            bodyObject.addProperty("end_time", "");
            bodyObject.addProperty("salon_id", "" + Globals.SALON_ID);
            bodyObject.addProperty("start_date", "" + sdf.format(date));
            bodyObject.addProperty("start_time", "");
            bodyObject.addProperty("time_type", "2095");
            bodyObject.addProperty("salon_with_addons", "1");
            bodyObject.add("service_id", servicesArray);
            // Returns the raw response string for onPostExecute to parse.
            return ServerMethod.postJson(Globals.NEW_OB_SLOTS, bodyObject);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            // An empty response leaves availableSlotsAL and its list as they were. Next is still
            // hidden and the calendar request still runs.
            if (!TextUtils.isEmpty(s)) {
                Log.d("VRV", "response string  !!!!!!!!" + s);
                GetSlotsVo getSlotsVo = Globals.getSpecificVo(s, GetSlotsVo.class);
                // Old openings are dropped before either branch, so a false status shows an empty
                // list.
                availableSlotsAL.clear();
                if (getSlotsVo.getStatus()) {
                    fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A TIME");
                    availableSlotsAL.addAll(getSlotsVo.getSlots());
                    Globals.log(TAG, "onPostExecute:provider_list1.size() ::: " + availableSlotsAL.size());
                    availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);
                    Globals.log(TAG, " provider_list :: " + availableSlotsAL);
                    fragmentServiceProviderDateBinding.noAppt.setVisibility(View.GONE);
                } else {
                    // The adapter gets the now-empty list, and the server's message is shown in
                    // place of openings.
                    availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);
                    fragmentServiceProviderDateBinding.noAppt.setVisibility(View.VISIBLE);
                    fragmentServiceProviderDateBinding.noAppt.setText(getSlotsVo.getMessage());
                    Globals.log(null, " providerModel.message ::" + getSlotsVo.getMessage());
                }
            }
            // Next stays hidden after every load until an opening is tapped.
            fragmentServiceProviderDateBinding.btnNext.setVisibility(View.GONE);
            // Each slot load is followed by a refresh of the dates marked in the calendar.
            getSlotsDatesToShowInCalendar();
        }
    }

    /**
     * Loads the providers for one service and offers them inline or in a dialog. position is the
     * card's index in providerListSelected; provider_position is passed on to selectProvider.
     */
    class GetProviders extends AsyncTask<Void, String, String> {

        String serviceId;
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        int position;
        String service_name;
        int provider_position;

        /**
         * serviceId is the service whose providers are fetched, and service_name is only used for
         * the dialog title.
         */
        public GetProviders(int position, String serviceId, String service_name, int provider_position) {
            this.position = position;
            this.serviceId = serviceId;
            this.service_name = service_name;
            this.provider_position = provider_position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading providers...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The service id is the only parameter sent.
            return ServerMethod.getProviders1(Globals.URL_PROVIDERS1, serviceId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The previous choices are dropped before the new response is read.
            selectProviderList.clear();
            Globals.log("TAG", "onPostExecute: " + s);
            progressDialog.dismiss();
            EmployeesAndAddonsVo employeesAndAddonsVo = (Globals.getSpecificVo(s,
                    EmployeesAndAddonsVo.class));
            // "Any" is added first with employee id "0" and this task's service id, so it is at
            // index 0 of the choices.
            Serviceprovider anyProvider = new Serviceprovider();
            anyProvider.firstname = "Any";
            anyProvider.photo = "dfadf";
            anyProvider.employeeIid = "0";
            anyProvider.service_id = serviceId;
            selectProviderList.add(anyProvider);
            // Each employee of each data block is converted with that block's service id and name.
            // An exception stops the loop, and the choices keep "Any" plus whatever was added
            // before it.
            try {
                for (EmployeesAndAddonsVoData employeesAndAddonsVoData : employeesAndAddonsVo.getData()) {
                    for (Employee employee : employeesAndAddonsVoData.getEmployees()) {
                        selectProviderList.add(employee.toServiceprovider(employeesAndAddonsVoData.getServiceId(),
                                employeesAndAddonsVoData.getServiceName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With a single provider card, the choices are shown inline in the same list (mode 1),
            // and a tap returns here as mode 1. With several cards a dialog is used instead.
            if (providerListSelected.size() == 1) {
                // provider_position on the mode 1 tap that follows is the position passed in here.
                serviceProvidersRvAdapter.setProvider_list(selectProviderList, 1, position);
                serviceProvidersRvAdapter.notifyDataSetChanged();
            } else if (providerListSelected.size() > 1) {
                // Labels are rebuilt on every load so that their indexes match the new
                // selectProviderList.
                providerNames.clear();
                Globals.log(TAG, "onPostExecute:new Gson().toJson(selectProviderList) " + new Gson().toJson(selectProviderList));

                for (Serviceprovider provider : selectProviderList) {
                    Globals.log(TAG, "onPostExecute:opening.firstname " + provider.firstname);
                    // Each label is the first name plus a space and the last name; a null last
                    // name leaves a trailing space.
                    providerNames.add(provider.firstname + " " + (provider.lastname == null ? "" : provider.lastname));
                }
                Globals.log(TAG, "onPostExecute: new Gson().toJson(providerNames) " + new Gson().toJson(providerNames));
                // With no cards, neither branch runs and no choices are shown.
                selectProvider(service_name, position, provider_position);
            }
        }
    }
}
