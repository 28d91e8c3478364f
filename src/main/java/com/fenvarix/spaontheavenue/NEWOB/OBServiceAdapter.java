/*
 * Draws each category as a header with an arrow and a nested list of its services, and sends
 * header taps to one Changelisener. The same listener is handed to every nested
 * InnerServicesAdapter, so service and add-on taps reach one receiver. Expansion is read only from
 * each Category's isChecked at bind time, so a changed flag shows once the row is rebound.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.NEWOB.pojo.Category;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.ItemInnerservicesLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the services page. A tap on a category header is passed on as
 * onChange(position); a category with isChecked set shows its services.
 */
public class OBServiceAdapter extends RecyclerView.Adapter<OBServiceAdapter.MyViewHolder> {

    Fragment fragment;
    Changelisener changelisener;
    List<Category> serviceModels = new ArrayList<>();

    public OBServiceAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setChangelisener(Changelisener changelisener) {
        this.changelisener = changelisener;
    }

    /**
     * Keeps the caller's list rather than a copy; later changes in it show after a notify call.
     */
    public void setServiceModels(List<Category> serviceModels) {
        this.serviceModels = serviceModels;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemInnerservicesLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_innerservices_layout, parent, false);
        // Set once per holder, not on each bind.
        binding.rvInnerServices.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Category category = serviceModels.get(position);
        holder.binding.tvCategoryName.setText(category.categoryName);
        holder.binding.ivExpand.setImageResource(category.isChecked ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        holder.binding.rvInnerServices.setVisibility(category.isChecked ? View.VISIBLE : View.GONE);
        // A fresh inner adapter is made on each bind and told its category index, so a recycled
        // row never keeps the services of the row it showed before.
        InnerServicesAdapter innerServicesAdapter = new InnerServicesAdapter(fragment, position);
        innerServicesAdapter.setChangelisener(changelisener);
        innerServicesAdapter.setInnerServicesModels(category.services);
        holder.binding.rvInnerServices.setAdapter(innerServicesAdapter);
        holder.binding.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays correct after rows move; the
                // listener must be set before any tap.
                changelisener.onChange(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ItemInnerservicesLayoutBinding binding;

        public MyViewHolder(ItemInnerservicesLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
