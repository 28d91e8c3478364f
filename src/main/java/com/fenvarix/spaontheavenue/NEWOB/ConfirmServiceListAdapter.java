/*
 * Shows each chosen Slot as a row containing the display name, the provider photo, the formatted
 * date and time, and the service name with its price. ConfirmServiceFragment and FinalConfirm both
 * use it and pass their lists through setOpeningList.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.databinding.CustConfirmListBinding;

import java.util.ArrayList;
import java.util.List;

public class ConfirmServiceListAdapter extends RecyclerView.Adapter<ConfirmServiceListAdapter.MyViewHolder> {

    LayoutInflater layoutInflater;
    /**
     * Holds whatever list was last passed to setOpeningList, not a copy of it.
     */
    List<Slot> provider_list = new ArrayList<>();
    Context context;

    public ConfirmServiceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The previous list object is emptied before the reference is swapped, so any other code still
     * holding that old list sees it empty afterwards.
     */
    public void setOpeningList(List<Slot> provider_list_new) {
        provider_list.clear();
        provider_list = provider_list_new;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent view's context and is reset on every new row.
        layoutInflater = LayoutInflater.from(parent.getContext());
        CustConfirmListBinding the_provider_view_binding = DataBindingUtil.inflate(layoutInflater, R.layout.cust_confirm_list, parent, false);
        return new MyViewHolder(the_provider_view_binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "provider_list.get(i) :::: " + new Gson().toJson(provider_list.get(position)));
        holder.itemConfirmServicesBinding.name.setText(provider_list.get(position).displayEmployeeName);
        // emp_img must not be null; an empty string skips the Picasso load, and a non-empty one
        // shows the dice placeholder until the image arrives.
        if (!provider_list.get(position).emp_img.isEmpty())
            Picasso.get().load(provider_list.get(position).emp_img).placeholder(R.drawable.dice).into(holder.itemConfirmServicesBinding.profileImage);
        try {
            // startTime is split on "T": the part before it is reformatted from "yyyy-MM-dd" to
            // "MMM dd, yyyy", and the part after it goes to convetTo12formatWithSeconds, with the
            // two joined by a line break. A value with no "T" throws at index 1.
            holder.itemConfirmServicesBinding.time.setText(Globals.formatDateStr(provider_list.get(position).startTime.split("T")[0], "yyyy-MM-dd", "MMM dd, yyyy") + "\n" + Globals.convetTo12formatWithSeconds(provider_list.get(position).startTime.split("T")[1]));
            // The price follows a "$" inside a black font tag, so the service name and the price
            // render in separate colours.
            holder.itemConfirmServicesBinding.spName.setText(Html.fromHtml(provider_list.get(position).serviceName + " <font color=\"#000\">$" + provider_list.get(position).price));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Globals.log( context," provider_list.get(i).getStartTime() ::" + provider_list.get(position).startTime);
        Globals.log( context," price ::" + provider_list.get(position).price );

    }

    @Override
    public int getItemCount() {
        return provider_list.size();
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach its views without looking them up
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustConfirmListBinding itemConfirmServicesBinding;

        public MyViewHolder(CustConfirmListBinding itemConfirmServicesBinding) {
            super(itemConfirmServicesBinding.getRoot());
            this.itemConfirmServicesBinding = itemConfirmServicesBinding;


        }
    }
}
