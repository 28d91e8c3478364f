/*
 * Draws one category's services, each with a price and an add-or-remove icon, and toggles entries
 * in the shared ServiceGlobals.savedList. A service counts as picked when a saved entry has the
 * same ID, so both the icon and the toggle go through indexOf. A pick made elsewhere shows the
 * next time the row is drawn.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;

import java.util.List;

/**
 * Services of one category. The icon adds the service to ServiceGlobals.savedList or removes it.
 */
public class ServiceAdapter extends BaseAdapter {

    private final Context context;
    private final List<Service> services;

    public ServiceAdapter(Context context, List<Service> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_service, parent, false);
        final Service service = services.get(position);
        ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(service.serviceName);
        ((TextView) convertView.findViewById(R.id.tv_service_cost)).setText(service.price == null ? "" : "$" + service.price);
        ImageView add = convertView.findViewById(R.id.iv_service_add);
        // The icon is minus when the service is already saved and plus otherwise.
        add.setImageResource(indexOf(service) >= 0 ? R.drawable.iv_service_sub : R.drawable.iv_service_icon);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(service);
                if (index >= 0) {
                    // Tapping a saved service removes the first saved entry with its ID.
                    ServiceGlobals.savedList.remove(index);
                } else {
                    // A new pick saves only the ID and NAME, and nothing else of the service is
                    // copied.
                    DataUpdateBean bean = new DataUpdateBean();
                    bean.ID = service.serviceId;
                    bean.NAME = service.serviceName;
                    ServiceGlobals.savedList.add(bean);
                }
                // The list is redrawn so the tapped row's icon flips.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Scans savedList in order for an entry whose ID equals serviceId. For example, saved IDs "3"
     * and "7" with service "7" give 1, and no match gives -1.
     */
    private static int indexOf(Service service) {
        for (int i = 0; i < ServiceGlobals.savedList.size(); i++) {
            if (ServiceGlobals.savedList.get(i).ID.equals(service.serviceId))
                return i;
        }
        return -1;
    }
}
