/*
 * Binds saved cards to RecyclerView rows that show a masked number with the last four digits in
 * bold, plus the card brand. Rows whose is_checked flag is set get a grey background. Row taps go
 * to the OnCardClickLisenter registered through setOnCardClickLisenter, together with the row's
 * adapter position, so the caller can change is_checked and refresh the list.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.R;

import java.util.ArrayList;
import java.util.List;

public class SavedCardAdapter  extends RecyclerView.Adapter<SavedCardAdapter.SavedCardViewHolder>{
    Context context;
    List<SavedCard> savedCardList = new ArrayList<>();
    LayoutInflater layoutInflater;
    OnCardClickLisenter onCardClickLisenter;
    public SavedCardAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference without notifying the RecyclerView, so rows change only when
     * the adapter is next refreshed.
     */
    public void setSavedCardList(List<SavedCard> savedCardList) {
        this.savedCardList = savedCardList;
    }

    public void setOnCardClickLisenter(OnCardClickLisenter onCardClickLisenter){
        this.onCardClickLisenter = onCardClickLisenter;
    }

    @Override
    public SavedCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cust_saved_card_list_item,parent,false);
        return new SavedCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedCardAdapter.SavedCardViewHolder holder, int position) {
        SavedCard savedCard = savedCardList.get(position);
        // Html.fromHtml turns the b tags into bold text, so a last4 of "4242" shows as Card no:
        // **** **** followed by a bold 4242.
        holder.card.setText(Html.fromHtml("Card no: **** **** <b>"+savedCard.cardLast4+"</b>"));
        holder.type.setText("Type: "+savedCard.cardBrand);
        if (savedCard.is_checked)
            holder.back_lyt.setBackgroundColor(Color.parseColor("#EAEAEA"));
        else
            holder.back_lyt.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemCount() {
        return savedCardList.size();
    }

    class SavedCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout back_lyt;

        TextView card, type;
        public SavedCardViewHolder(View itemView) {
            super(itemView);
            back_lyt = itemView.findViewById(R.id.lyt);
            card = itemView.findViewById(R.id.card_num);
            type = itemView.findViewById(R.id.type);
            back_lyt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Calls the listener without a null check, so setOnCardClickLisenter must be called
            // before any row can be tapped.
            onCardClickLisenter.onCardClick(v,getAdapterPosition());
        }
    }

}
