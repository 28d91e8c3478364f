/*
 * Shows the slots chosen earlier in the booking flow and, when the confirm button is tapped, books
 * them on the server. onResume reloads openingList from the JSON string held by the host activity.
 * It then writes the list back and sets the cart count and step, or, if the list is empty, resets
 * to step 1 and pops back. booknow turns each slot into an AppointmentRequest and joins the
 * provider names. It stores the request in jsonParentObject and providerNames, which the Book task
 * reads afterwards, so booknow must finish building them before Book runs. On success Book opens
 * FinalConfirm and finishes the host activity; otherwise it shows an alert.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.databinding.FragmentConfirmAppointmentsBinding;
import com.fenvarix.spaontheavenue.pojos.AppointmentRequest;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.pojos.NormalResponseVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConfirmServiceFragment extends Fragment {
    public static String TAG = "ConfirmServiceFragment";
    FragmentConfirmAppointmentsBinding fragmentConfirmAppointmentsBinding;
    ConfirmServiceListAdapter confirmServiceListAdapter;
    /**
     * Replaced as a whole on every onResume; booknow reads it to build the request, and Book
     * serializes it for FinalConfirm.
     */
    List<Slot> openingList = new ArrayList<>();
    /**
     * Set by booknow just before Book starts, and read by Book.doInBackground on the background
     * thread; it holds only the latest request.
     */
    JsonObject jsonParentObject;
    Context ctx;
    String clientId = "";
    String slcID = "";
    /**
     * Rebuilt from empty on each booknow, then passed to FinalConfirm as the "provider_names"
     * extra.
     */
    String providerNames = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentConfirmAppointmentsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_appointments, container, false);
        // Kept so the Book task can show its dialog, start FinalConfirm and show alerts through
        // the same activity.
        ctx = getActivity();
        fragmentConfirmAppointmentsBinding.rvConfirm.setLayoutManager(new LinearLayoutManager(getContext()));
        confirmServiceListAdapter = new ConfirmServiceListAdapter(getContext());
        fragmentConfirmAppointmentsBinding.rvConfirm.setAdapter(confirmServiceListAdapter);
        clientId = Globals.loadPreferences(getContext(), "client_id");
        slcID = Globals.loadPreferences(getContext(), "slc_id");
        fragmentConfirmAppointmentsBinding.btnConfirmAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booknow();
            }
        });
        return fragmentConfirmAppointmentsBinding.getRoot();
    }

    /**
     * These collections live across taps, so booknow clears them first; otherwise a second tap
     * would resend the slots from the first.
     */
    List<NameValuePair> postValues = new ArrayList<>();
    ArrayList<AppointmentRequest> selectedServicedata = new ArrayList<>();

    ArrayList<String> providers_name = new ArrayList<>();

    void booknow() {
        // Each call starts from empty lists and an empty name string, so the request reflects only
        // the current openingList.
        postValues.clear();
        selectedServicedata.clear();
        providers_name.clear();
        providerNames = "";
        String serviceIds = "", employeeIds = "", employeeTypes = "",
                isRequestedList = "", resourceIds = "", resourceUnitIds = "", startTimes = "", endTimes = "", addons = "";
        for (int i = 0; i < openingList.size(); i++) {
            AppointmentRequest appointmentRequest = new AppointmentRequest();
            appointmentRequest.setDisplay_employee_name(openingList.get(i).displayEmployeeName);
            appointmentRequest.setDuration(openingList.get(i).duration);
            appointmentRequest.setEmployeeType(openingList.get(i).getEmployeeType());
            appointmentRequest.setEmployee_id(openingList.get(i).employeeId);
            appointmentRequest.setEmployee_image(openingList.get(i).emp_img);
            appointmentRequest.setEmployee_name(openingList.get(i).employeeName);
            appointmentRequest.setEnd_time(openingList.get(i).endTime);
            // The slot's boolean requested flag is sent as 1 for true and 0 for false.
            if (openingList.get(i).getRequested()) {
                appointmentRequest.setIsRequested(1);
            } else
                appointmentRequest.setIsRequested(0);
            appointmentRequest.setPrice(openingList.get(i).price);
            appointmentRequest.setResource_id(openingList.get(i).getResourceId());
            appointmentRequest.setResource_unit_id(openingList.get(i).getResourceUnitId());
            appointmentRequest.setService_id(openingList.get(i).serviceId);
            appointmentRequest.setService_name(openingList.get(i).serviceName);
            appointmentRequest.setStart_time(openingList.get(i).startTime);
            // Payment status is mapped the same way, true to 1 and false to 0.
            if (openingList.get(i).payment_status) {
                appointmentRequest.setPayment_status(1);
            } else
                appointmentRequest.setPayment_status(0);
            appointmentRequest.setFirst_name(openingList.get(i).first_name);
            appointmentRequest.setDisplay_time(openingList.get(i).display_time);
            selectedServicedata.add(appointmentRequest);
            // The first slot is added without a leading comma, so service ids 5 then 9 give "5,9".
            // Providers are taken from displayEmployeeName; later ones are added only if not
            // already in the list.
            if (i == 0) {
                serviceIds = serviceIds + openingList.get(i).serviceId;
                employeeIds = employeeIds + openingList.get(i).employeeId;
                employeeTypes = employeeTypes + openingList.get(i).getEmployeeType();
                isRequestedList = isRequestedList + openingList.get(i).getRequested();
                resourceIds = resourceIds + openingList.get(i).getResourceId();
                resourceUnitIds = resourceUnitIds + openingList.get(i).getResourceUnitId();
                startTimes = startTimes + openingList.get(i).startTime;
                endTimes = endTimes + openingList.get(i).endTime;
                providers_name.add(openingList.get(i).displayEmployeeName);
                addons += "0";
            } else {
                serviceIds = serviceIds + "," + openingList.get(i).serviceId;
                employeeIds = employeeIds + "," + openingList.get(i).employeeId;
                employeeTypes = employeeTypes + "," + openingList.get(i).getEmployeeType();
                isRequestedList = isRequestedList + "," + openingList.get(i).getRequested();
                resourceIds = resourceIds + "," + openingList.get(i).getResourceId();
                resourceUnitIds = resourceUnitIds + "," + openingList.get(i).getResourceUnitId();
                startTimes = startTimes + "," + openingList.get(i).startTime;
                endTimes = endTimes + "," + openingList.get(i).endTime;
                if (!providers_name.contains(openingList.get(i).displayEmployeeName)) {
                    providers_name.add(openingList.get(i).displayEmployeeName);
                }
                addons += ",0";
            }
        }
        // Joins the provider names as "A, B and C"
        for (int i = 0; i < providers_name.size(); i++) {
            if (i == 0) {
                providerNames = providerNames + providers_name.get(i);
            } else if (i == (providers_name.size() - 1)) {
                providerNames = providerNames + " and " + providers_name.get(i);
            } else {
                providerNames = providerNames + ", " + providers_name.get(i);
            }
        }

        // The request carries the salon id, the full list of AppointmentRequest objects under
        // "service_id" (serialized by Gson from their fields), and header fields taken from the
        // first slot.
        jsonParentObject = new JsonObject();
        jsonParentObject.addProperty("salon_id", Globals.getSalonId());
        JsonElement jsonElement = new GsonBuilder().create().toJsonTree(selectedServicedata);
        JsonArray jsonArray = jsonElement.getAsJsonArray();

        jsonParentObject.add("service_id", jsonArray);
        jsonParentObject.addProperty("client_id", Globals.getClientId(ctx));
        // openingList must hold at least one slot here, because get(0) supplies the header values.
        // Both date_type and time_type take its employee type, and both start_time and start_date
        // take its start time.
        jsonParentObject.addProperty("date_type", openingList.get(0).getEmployeeType());
        jsonParentObject.addProperty("time_type", openingList.get(0).getEmployeeType());
        jsonParentObject.addProperty("start_time", openingList.get(0).startTime);
        jsonParentObject.addProperty("start_date", openingList.get(0).startTime);
        jsonParentObject.addProperty("employee_id", openingList.get(0).employeeId);
        jsonParentObject.addProperty("end_date", openingList.get(0).endTime);
        jsonParentObject.addProperty("salon_with_addons", "1");

        System.out.println("book confirm: " + jsonParentObject.toString());

        Globals.log(TAG, "booknow: " + providerNames);
        Globals.log(TAG, "isRequested: " + isRequestedList);
        Globals.log(TAG, "employeeType: " + employeeTypes);
        // Book is started only after jsonParentObject and providerNames are fully built, because
        // it reads them through the fragment's fields.
        new Book().execute();
    }

    /**
     * Shows a progress dialog, posts the request off the main thread, then handles the reply back
     * on the main thread.
     */
    class Book extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("Booking...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The response is returned as a raw string and parsed in onPostExecute.
            String resp = ServerMethod.postJson(Globals.NEW_OB_CONFIRM_APPOINTMENT, jsonParentObject);
            Log.v("booking", "book appt response: " + resp);
            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before any result handling, so it closes on success, on a
            // server refusal and on an unreadable reply.
            pd.dismiss();
            System.out.println("book online: " + s);
            // A null result means the reply could not be turned into a NormalResponseVo, and the
            // generic error text is shown.
            NormalResponseVo normalResponseVo = Globals.getSpecificVo(s, NormalResponseVo.class);
            if (normalResponseVo != null) {
                if (normalResponseVo.getStatus()) {
                    // Hands the slots as JSON and the joined provider names to FinalConfirm, then
                    // finishes the host activity so Back does not return to the booking flow. ctx,
                    // not getActivity(), as the page may have been left while the request ran.
                    ctx.startActivity(new Intent(ctx, FinalConfirm.class)
                            .putExtra("provider_list", new Gson().toJson(openingList))
                            .putExtra("provider_names", providerNames));
                    ((Activity) ctx).finish();
                } else {
                    // A false status shows the server's own message in an alert, and the user
                    // stays on this page.
                    Utils.showIosAlert((Activity) ctx, "", normalResponseVo.getMessage());
                }
            } else {
                Utils.showIosAlert((Activity) ctx, "", ctx.getString(R.string.something_went_wrong_text));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MianOBPageIndicatorActivity, which keeps the chosen slots as a JSON
        // string.
        String updated_list = ((MianOBPageIndicatorActivity) getActivity()).getOpeningList();
        Gson gson=new Gson();
       // The parsed result can be null, and the check below treats that the same as an empty list.
       openingList=gson.fromJson(updated_list,new TypeToken<List<Slot>>(){}.getType());
        Globals.log(this, "new Gson().toJson(openingList) : " + new Gson().toJson(openingList));
        // For a non-empty list, the host gets the list back together with the cart count equal to
        // the number of slots, and the indicator is set to step 5.
        if (openingList != null && openingList.size() > 0) {
            Log.d(TAG, "onResume:NONULL " + openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(5);
        } else {
            // An empty or null list is replaced by an empty list. The host's list and cart are
            // reset, the step goes back to 1, and popback(2) is called, so booknow is not reached
            // with nothing to book.
            openingList = new ArrayList<>();
            Log.d(TAG, "onResume:NULL " + openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(1);
            ((MianOBPageIndicatorActivity) getActivity()).popback(2);

        }
        // The adapter receives the same list instance that booknow will later read.
        confirmServiceListAdapter.setOpeningList(openingList);
        confirmServiceListAdapter.notifyDataSetChanged();
    }
}
