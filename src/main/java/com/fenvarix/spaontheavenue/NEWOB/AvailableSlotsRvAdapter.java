/*
 * Shows one card per group of time slots, labelled with the first slot's start time in 12-hour
 * form and coloured by that slot's isChecked flag. A caller loads data through
 * setAvailableSlotsList and registers an OnAvailableSlotsClickListener, which receives the tapped
 * card view and its position. The adapter itself never changes isChecked, so a selection shows
 * only after the data is reloaded.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvarix.spaontheavenue.NEWOB.pojo.OnAvailableSlotsClickListener;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.databinding.ItemSpNamePicBinding;

import java.util.ArrayList;
import java.util.List;

public class AvailableSlotsRvAdapter extends RecyclerView.Adapter<AvailableSlotsRvAdapter.MyViewHolder> {
    LayoutInflater layoutInflater;
    /**
     * Each inner list is one card. Only its first Slot is read when binding, so every inner list
     * must hold at least one slot.
     */
    List<List<Slot>> availableSlotsList = new ArrayList<>();
    Context context;
    OnAvailableSlotsClickListener onAvailableSlotsClickListener;


    public AvailableSlotsRvAdapter(Context context) {
        this.context = context;

    }

    /**
     * Copies the outer list's entries into the adapter's own list, so later changes to the
     * caller's outer list don't affect the rows; the inner lists are still shared.
     */
    public void setAvailableSlotsList(List<List<Slot>> availableSlotsList) {
        this.availableSlotsList.clear();
        this.availableSlotsList.addAll(availableSlotsList);
        notifyDataSetChanged();
    }

    public void setOnAvailableSlotsClickListener(OnAvailableSlotsClickListener onAvailableSlotsClickListener) {
        this.onAvailableSlotsClickListener = onAvailableSlotsClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        ItemSpNamePicBinding itemSpNamePicBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_sp_name_pic, parent, false);
        return new MyViewHolder(itemSpNamePicBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        List<Slot> slotsList = availableSlotsList.get(position);
        Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "new Gson().toJson(availableSlotsList.get(i)) : " + new Gson().toJson(availableSlotsList.get(position)));
        // The first slot's startTime must contain a "T", and the part after it is the time. For
        // example, a value ending in "T14:30:00" yields "14:30:00" for the 12-hour conversion.
        Slot slotsFirstElement = availableSlotsList.get(position).get(0);
        Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "slotsFirstElement : " + slotsFirstElement);
        holder.itemSpNamePicBinding.date.setText(Globals.convetTo12formatWithSeconds(slotsFirstElement.startTime.split("T")[1]));
        // Logging only; any failure here is printed and binding continues.
        try {
            Globals.log(this, "slotsFirstElement.startTime : " + slotsFirstElement.startTime);
            Globals.log(this, " myViewHolder.itemSpNamePicBinding.date :: " + holder.itemSpNamePicBinding.date.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches set the text and card colours because recycled holders keep the previous
        // card's colours. A checked group shows the same two colours swapped.
        if (slotsFirstElement.isChecked) {
            holder.itemSpNamePicBinding.date.setTextColor(Color.parseColor("#ffffff"));
            holder.itemSpNamePicBinding.card.setCardBackgroundColor(Color.parseColor("#292929"));
        } else {
            holder.itemSpNamePicBinding.date.setTextColor(Color.parseColor("#292929"));
            holder.itemSpNamePicBinding.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public int getItemCount() {
        return availableSlotsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemSpNamePicBinding itemSpNamePicBinding;

        public MyViewHolder(ItemSpNamePicBinding itemSpNamePicBinding) {
            super(itemSpNamePicBinding.getRoot());
            this.itemSpNamePicBinding = itemSpNamePicBinding;
            // Taps are taken on the card view, and that is the view handed to the listener.
            itemSpNamePicBinding.card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before any card is tapped.
            onAvailableSlotsClickListener.onAvailableSlotsClick(v, getAdapterPosition());
        }
    }
}
