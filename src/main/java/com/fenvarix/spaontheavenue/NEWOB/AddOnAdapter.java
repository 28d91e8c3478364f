/*
 * Lists the add-ons of one service as rows with a name, a dollar price and a tick icon, and
 * forwards taps on that icon to a Changelisener. Each tap carries the category and service
 * positions fixed at construction. The adapter keeps the caller's list rather than a copy. Check
 * flags the listener flips on those Addon objects therefore appear once it re-supplies the list
 * and calls notifyDataSetChanged.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.NEWOB.pojo.Addon;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.ItemAddOnServiceBinding;

import java.util.ArrayList;
import java.util.List;

public class AddOnAdapter extends RecyclerView.Adapter<AddOnAdapter.MyViewHolder> {
    Changelisener changelisener;
    /**
     * Must be an ArrayList at runtime, since both the constructor and the setter cast the incoming
     * List to ArrayList.
     */
    ArrayList<Addon> innerServicesModel = new ArrayList<>();
    Context context;
    CardServicesFragment cardServicesFragment;
    /**
     * Positions of the owning category and service in the fragment's category list. They go back
     * unchanged with every tap, so the listener can reach the add-on as
     * categories[categoryPosition].services[servicePosition].addons[row].
     */
    int categoryPosition,servicePosition;
    public AddOnAdapter(List<Addon> innerServicesModel, Context context,int categoryPosition,int servicePosition,CardServicesFragment cardServicesFragment) {
        this.innerServicesModel = (ArrayList<Addon>) innerServicesModel;
        this.context = context;
        this.categoryPosition=categoryPosition;
        this.servicePosition=servicePosition;
        this.cardServicesFragment=cardServicesFragment;
    }
    public void setChangelisener(Changelisener changelisener) {
        this.changelisener = changelisener;
    }
    /**
     * Only replaces the reference; rows redraw only after the caller calls notifyDataSetChanged.
     */
    public void setInnerServicesModel(List<Addon> innerServicesModel) {
        this.innerServicesModel = (ArrayList<Addon>) innerServicesModel;
    }

    @Override
    public AddOnAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAddOnServiceBinding itemAddOnServiceBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_add_on_service, parent, false);

        return new AddOnAdapter.MyViewHolder(itemAddOnServiceBinding);
    }

    @Override
    public void onBindViewHolder(AddOnAdapter.MyViewHolder holder, int position) {
        Log.d("MainActivity", "onBindViewHolder: "+innerServicesModel.get(position).ischecked);
        Log.d("MainActivity", "onBindViewHolder:parentid "+innerServicesModel.get(position).addonId);
        holder.itemAddOnServiceBinding.tvServiceAddName.setText(innerServicesModel.get(position).addonName);
        holder.itemAddOnServiceBinding.tvServiceAddCost.setText("$"+ innerServicesModel.get(position).addonServicePrice);
        // The tick icon follows ischecked: iv_service_sub for a selected add-on, iv_service_icon
        // otherwise. Both branches set it because recycled holders keep the previous row's image.
        if(innerServicesModel.get(position).ischecked){
            Log.d("MainActivity", "onBindViewHolderIF: "+innerServicesModel.get(position).ischecked);
            holder.itemAddOnServiceBinding.ivServiceAddOn.setImageResource(R.drawable.iv_service_sub);
            holder.itemAddOnServiceBinding.ivServiceAddOn.invalidate();
        }else{
            Log.d("MainActivity", "onBindViewHolderIF: "+innerServicesModel.get(position).ischecked);
            holder.itemAddOnServiceBinding.ivServiceAddOn.setImageResource(R.drawable.iv_service_icon);
            holder.itemAddOnServiceBinding.ivServiceAddOn.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return innerServicesModel.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemAddOnServiceBinding itemAddOnServiceBinding;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        public MyViewHolder(ItemAddOnServiceBinding itemAddOnServiceBinding) {
            super(itemAddOnServiceBinding.getRoot());

            this.itemAddOnServiceBinding = itemAddOnServiceBinding;
            // Only the icon is clickable, not the whole row.
            itemAddOnServiceBinding.ivServiceAddOn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
          // setChangelisener must have been called before any tap reaches here. The row position
          // is read at click time, so it matches the current list.
          changelisener.onChange(categoryPosition,servicePosition,getAdapterPosition(),AddOnAdapter.this);

        }
    }
}
