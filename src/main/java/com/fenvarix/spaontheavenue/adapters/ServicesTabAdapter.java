/*
 * Shows one tab's services as two-line rows, with title and price above the HTML description, and
 * narrows them by a case-insensitive title search. The Filter builds a fresh match list from
 * allServices on a worker thread. publishResults then swaps it into services on the UI thread and
 * redraws every row. A row tap either opens an alert or returns the picked service to the host's
 * caller and closes the host.
 */
package com.fenvarix.spaontheavenue.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.pojos.SubMenuListVo;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of one menu tab, filtered by the search text. Browsing (fromService true) a tap
 * shows the service's description; picking, the service goes back to the caller as
 * "requested_service", "requested_service_cat" (the tab's menu) and "menu_id".
 */
public class ServicesTabAdapter extends RecyclerView.Adapter<ServicesTabAdapter.MyViewHolder> implements Filterable {
	private final FragmentActivity activity;
	/**
	 * This list is never replaced or changed, so every search starts from the full set rather than
	 * from the previous result.
	 */
	private final List<SubMenuListVo> allServices;
	private List<SubMenuListVo> services;
	private final boolean fromService;

	public ServicesTabAdapter(FragmentActivity activity, ArrayList<SubMenuListVo> services, Boolean fromService) {
		this.activity = activity;
		// A null list becomes an empty one, so getItemCount and the filter work with zero rows
		// instead of failing.
		this.allServices = services == null ? new ArrayList<SubMenuListVo>() : services;
		this.services = allServices;
		this.fromService = fromService;
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		final SubMenuListVo service = services.get(position);
		// Title and price are joined by three spaces: title "Facial" and price "80" show as
		// "Facial   80".
		holder.title.setText(service.getSubMenuTitle() + "   " + service.getSubMenuPrice());
		holder.description.setText(Html.fromHtml(service.getSubMenuDescription()));
		holder.itemView.setOnClickListener(v -> {
			if (fromService) {
				Utils.showIosAlert(activity, service.getSubMenuTitle(), Html.fromHtml(service.getSubMenuDescription()) + "\n\nPrice: " + service.getSubMenuPrice());
			} else {
				// The category is the text of the selected tab in the host's tl_services
				// TabLayout, which ServicesActivity fills with menu titles. This path therefore
				// needs a host that has that view.
				TabLayout tabs = activity.findViewById(R.id.tl_services);
				activity.setResult(Activity.RESULT_OK, new Intent()
						.putExtra("requested_service", service.getSubMenuTitle())
						.putExtra("requested_service_cat", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString())
						.putExtra("menu_id", service.getSubMenuId()));
				// finish returns RESULT_OK and the three extras to whoever started the host for a
				// result.
				activity.finish();
			}
		});
	}

	@Override
	public int getItemCount() {
		return services.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Null becomes "", and since every string contains "", an empty search brings back
				// all services. For example, "  FaCe " becomes "face" and matches "Deluxe Facial".
				String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				List<SubMenuListVo> matches = new ArrayList<SubMenuListVo>();
				for (SubMenuListVo service : allServices) {
					// Only the title is searched; the description and price play no part.
					if (service.getSubMenuTitle().toLowerCase().contains(text)) {
						matches.add(service);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The old and new lists have different positions, so the whole set is redrawn
				// rather than updated row by row.
				services = (List<SubMenuListVo>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Holds text1 and text2 of android.R.layout.simple_list_item_2, so the view lookups happen
	 * once per inflated row.
	 */
	static class MyViewHolder extends RecyclerView.ViewHolder {
		final TextView title, description;

		MyViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(android.R.id.text1);
			description = itemView.findViewById(android.R.id.text2);
		}
	}
}
