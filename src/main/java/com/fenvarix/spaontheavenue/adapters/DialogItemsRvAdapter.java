/*
 * Shows a dialog's text options in a RecyclerView, one row per string, and reports a tapped option
 * to a listener after closing the dialog. Rows whose trimmed text contains "Share" get a blue
 * background with white text, all others white with dark text. The listener is optional and set
 * after construction.
 */
package com.fenvarix.spaontheavenue.adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.utilslib.Utils;

import java.util.List;

public class DialogItemsRvAdapter extends RecyclerView.Adapter<DialogItemsRvAdapter.MyViewHolder> {
    private final List<String> stringList;
    private final Dialog dialog;
    /**
     * Null until setOnItemClickListener is called; while it is null, taps on rows do nothing, not
     * even close the dialog.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The adapter keeps the given list reference, so later changes to that list show up only after
     * the usual notify calls.
     */
    public DialogItemsRvAdapter(Dialog dialog, List<String> stringList) {
        this.dialog = dialog;
        this.stringList = stringList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_options_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final String option = stringList.get(position);
        viewHolder.tvOption.setText(option);

        // The match is case-sensitive and works on a substring, so "Share booking" is highlighted
        // but "share" is not.
        if((viewHolder.tvOption.getText().toString().trim()).contains("Share")) {
            viewHolder.tvOption.setBackgroundColor(Color.parseColor("#3081D7"));
            viewHolder.tvOption.setTextColor(Color.parseColor("#FFFFFF"));
           } else {
            // Any other option gets the layout's own colours back, in case the holder showed Share.
            viewHolder.tvOption.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.tvOption.setTextColor(Color.parseColor("#222222"));
           }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Dismissal comes before the callback; the position passed is the one captured
                    // when this row was bound.
                    dialog.dismiss();
                    onItemClickListener.onItemClick(option, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often.
        Utils.log(this, "stringList.size() : " + stringList.size());
        return stringList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String option, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOption;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tv_option);
        }
    }
}
