/*
 * Draws provider cards with a photo, a name and, in mode 0, a service name. The mode and card
 * index are set together with the list and apply to every row. One click listener per row turns
 * each tap into a single callback, and the receiver tells the Any and Select buttons apart by the
 * view passed.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.NEWOB.ProviderModel.Serviceprovider;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.ItemSpPicBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider cards. Mode 0: one card per chosen service with Any (any_s) and Select (sp_s) buttons;
 * a tap reports (view, card, 0, card). Mode 1: the providers to choose from for card
 * providerPosition; a tap reports (view, choice, 1, providerPosition).
 */
public class ServiceProvidersRvAdapter extends RecyclerView.Adapter<ServiceProvidersRvAdapter.MyViewHolder> {

    Context context;
    List<Serviceprovider> provider_list = new ArrayList<>();
    int mode, providerPosition;
    OnServiceProviderClickListener onServiceProviderClickListener;

    public ServiceProvidersRvAdapter(Context context) {
        this.context = context;
    }

    public void setOnServiceProviderClickListener(OnServiceProviderClickListener onServiceProviderClickListener) {
        this.onServiceProviderClickListener = onServiceProviderClickListener;
    }

    public void setProvider_list(List<Serviceprovider> provider_list, int mode, int providerPosition) {
        // Copies the list, so later changes by the caller do not show until this is called again.
        this.provider_list = new ArrayList<>(provider_list);
        this.mode = mode;
        this.providerPosition = providerPosition;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSpPicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_sp_pic, parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Serviceprovider serviceprovider = provider_list.get(position);
        // Mode 0 shows the first name only. Mode 1 joins first and last name with a space when a
        // last name is present, and otherwise shows the first name alone.
        holder.binding.tvSpName.setText(mode == 0 || serviceprovider.lastname == null ? serviceprovider.firstname
                : serviceprovider.firstname + " " + serviceprovider.lastname);
        holder.binding.tvSpService.setText(mode == 0 ? serviceprovider.service_name : "");
        // A missing photo URL shows the dice drawable; a URL loads through Picasso with the same
        // drawable shown while loading and on error.
        if (TextUtils.isEmpty(serviceprovider.photo))
            holder.binding.ivSpPic.setImageResource(R.drawable.dice);
        else
            Picasso.get().load(serviceprovider.photo).placeholder(R.drawable.dice).error(R.drawable.dice).into(holder.binding.ivSpPic);
        holder.binding.llSpButtons.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        View.OnClickListener cardClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Uses the position at tap time. Mode 0 reports the card in both position
                // arguments; mode 1 reports the pick and the card it will replace.
                onServiceProviderClickListener.onServiceProviderClick(v, pos, mode, mode == 0 ? pos : providerPosition);
            }
        };
        holder.binding.anyS.setOnClickListener(cardClick);
        holder.binding.spS.setOnClickListener(cardClick);
        // Cleared in mode 0 so a holder reused from mode 1 does not keep a tap handler on the
        // whole card.
        holder.binding.getRoot().setOnClickListener(mode == 1 ? cardClick : null);
    }

    @Override
    public int getItemCount() {
        return provider_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ItemSpPicBinding binding;

        public MyViewHolder(ItemSpPicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
