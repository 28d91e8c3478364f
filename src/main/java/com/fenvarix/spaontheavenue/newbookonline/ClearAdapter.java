/*
 * Adapts the shared ServiceGlobals.savedList for the review list, one row per picked service. Each
 * row shows the service's add-on names in place of a price and has a minus icon that drops the
 * service. The adapter keeps no list of its own, so every count and row reads the shared list at
 * that moment. A removal here also changes what the service pages see.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved services with their add-ons. The icon removes a service from the selection.
 */
public class ClearAdapter extends BaseAdapter {

    private final Context context;

    public ClearAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ServiceGlobals.savedList.size();
    }

    @Override
    public Object getItem(int position) {
        return ServiceGlobals.savedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation, and every field below is set again so no stale text or
        // listener stays.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_service, parent, false);
        DataUpdateBean bean = ServiceGlobals.savedList.get(position);
        List<String> addons = new ArrayList<>();
        // Add-on names are joined with ", ", so "Scalp" and "Toner" give "Scalp, Toner", and no
        // add-ons give "".
        for (SavedServiceBean addon : bean.maddonlist)
            addons.add(addon.addonName);
        ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(bean.NAME);
        ((TextView) convertView.findViewById(R.id.tv_service_cost)).setText(TextUtils.join(", ", addons));
        ImageView remove = convertView.findViewById(R.id.iv_service_add);
        // The row layout is shared with the service list, so its add icon is swapped for the minus
        // icon.
        remove.setImageResource(R.drawable.iv_service_sub);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound when the row was drawn, and notifyDataSetChanged
                // redraws so later rows get their shifted positions.
                ServiceGlobals.savedList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
