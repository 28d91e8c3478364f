/*
 * Lists the Service items of one group, each with a name, a price and an add icon that reflects
 * the item's ischecked flag. A tap on the icon does not change anything here. Instead it reports
 * the group index given at construction, the tapped row and this adapter to the Changelisener. The
 * listener then updates the items and refreshes the adapter.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.NEWOB.pojo.Service;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.ItemSubServiceBinding;

import java.util.ArrayList;
import java.util.List;

public class InnerServicesAdapter extends RecyclerView.Adapter<InnerServicesAdapter.MyViewHolder> {

    LayoutInflater layoutInflater;
    /**
     * Filled by copying entries from the caller's list, so adding to or removing from that list
     * later has no effect until setInnerServicesModels is called again.
     */
    private List<Service> innerServicesModels = new ArrayList<>();
    Fragment fragment;
    /**
     * The index of the group this adapter belongs to, passed unchanged to every onChange call.
     */
    int position;
    Changelisener changelisener;

    public InnerServicesAdapter(Fragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Only the references are copied, so ischecked changes made on the same Service objects appear
     * after a notifyDataSetChanged.
     */
    public void setInnerServicesModels(List<Service> services) {
        Log.d("MainActivity", "setInnerServicesModels: " + services.size());
        innerServicesModels.clear();
        innerServicesModels.addAll(services);
        Log.d("MainActivity", "setInnerServicesModels: " + innerServicesModels.size());
        notifyDataSetChanged();
    }

    /**
     * The listener must be set before a row is tapped, because the click handler calls it without
     * a null check.
     */
    public void setChangelisener(Changelisener changelisener) {
        this.changelisener = changelisener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the fragment's context, so the fragment must be attached when
        // rows are created.
        layoutInflater = LayoutInflater.from(fragment.getContext());
        ItemSubServiceBinding itemSubServiceBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_sub_service, parent, false);
        return new MyViewHolder(itemSubServiceBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int itemposition) {
        holder.binding.tvServiceName.setText(innerServicesModels.get(itemposition).serviceName);
        holder.binding.tvServiceCost.setText(innerServicesModels.get(itemposition).price);
        Log.d("MainActivity", "onBindViewHolder:innerServicesModels.get(i).ischecked " + innerServicesModels.get(itemposition).ischecked);
        // A checked item shows the remove icon and an unchecked one shows the add icon; the icon
        // is set on every bind so recycled rows match their own item.
        if (innerServicesModels.get(itemposition).ischecked)
            holder.binding.ivServiceAdd.setImageResource(R.drawable.iv_service_sub);
        else
            holder.binding.ivServiceAdd.setImageResource(R.drawable.iv_service_icon);
        // The row index is the one captured at bind time, and the listener receives it together
        // with the group index.
        holder.binding.ivServiceAdd.setOnClickListener(v -> {
            changelisener.onChange(position, itemposition, InnerServicesAdapter.this);
        });
    }

    @Override
    public int getItemCount() {
        return innerServicesModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can set the row's views directly.
         */
        ItemSubServiceBinding binding;

        public MyViewHolder(ItemSubServiceBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;

        }
    }
}
