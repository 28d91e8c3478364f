/*
 * Shows the booked slots and a thank-you message once the booking succeeds. It reads the slot list
 * as JSON and the joined provider names from the launching intent's extras, then shows the slots
 * with ConfirmServiceListAdapter. The provider names appear in bold in the message, and the button
 * simply closes the screen.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.FinalConfirmAppointmentsBinding;

import java.util.ArrayList;
import java.util.List;

public class FinalConfirm extends AppCompatActivity {
    public static String TAG = "ConfirmServiceFragment";
    FinalConfirmAppointmentsBinding finalConfirmAppointmentsBinding;
    ConfirmServiceListAdapter confirmServiceListAdapter;
    List<Slot> openingList = new ArrayList<>();
    String provider_names = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with "provider_list" holding a JSON array of Slot, as
        // ConfirmServiceFragment supplies, or getExtras() and the parse fail here.
        openingList = new Gson().fromJson(getIntent().getExtras().getString("provider_list"), new TypeToken<List<Slot>>() {
        }.getType());
        // The names arrive already joined, for example "A, B and C", and are shown as they are.
        provider_names = getIntent().getExtras().getString("provider_names");
        finalConfirmAppointmentsBinding = DataBindingUtil.setContentView(this, R.layout.final_confirm_appointments);
        finalConfirmAppointmentsBinding.rvConfirm.setLayoutManager(new LinearLayoutManager(this));
        confirmServiceListAdapter = new ConfirmServiceListAdapter(this);
        finalConfirmAppointmentsBinding.rvConfirm.setAdapter(confirmServiceListAdapter);
        // The parsed list is handed straight to the adapter, which keeps this same instance.
        confirmServiceListAdapter.setOpeningList(openingList);
        finalConfirmAppointmentsBinding.btnConfirmAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking activity was finished before this screen started, so closing it
                // returns to whatever activity lies beneath.
                finish();
            }
        });
        // The provider names are placed inside bold black markup and rendered with Html.fromHtml.
        finalConfirmAppointmentsBinding.thankyou.setText(Html.fromHtml("Thanks for booking an appointment with <font color=\"#000000\"><b>" + provider_names + "</b></font>. You will receive a confirmation email shortly."));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
