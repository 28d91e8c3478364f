/*
 * Renders a list of EventObj as products_itemcell rows, each with a title, description,
 * reformatted date and optional Picasso image. Count and items are read straight from the list the
 * constructor stores, so changes to that list show up once the adapter is refreshed. Rows reuse
 * convertView when one is offered.
 */
package com.fenvarix.spaontheavenue.events;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter{
	
	private Activity activity;
	
	/**
	 * Static, so every adapter shares one inflater, and each new adapter replaces it.
	 */
	private static LayoutInflater inflater=null;
	ArrayList<EventObj> events;
	int isShipping;
	
	public EventsAdapter(Activity a, ArrayList<EventObj> events) {
		activity = a;
		this.events = events;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return events.size();
	}

	public Object getItem(int position) {
		return events.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the events list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
	    // A new row is inflated only when no recycled view is available, and it is created without
	    // a parent.
	    if(convertView==null)
	    	vi = inflater.inflate(R.layout.products_itemcell, null);

	    EventObj event = events.get(position);
	    
	    TextView title = vi.findViewById(R.id.title);
	    ImageView img =vi.findViewById(R.id.image);
	    TextView desc = vi.findViewById(R.id.desc);
	    TextView date = vi.findViewById(R.id.date);
	    
	    title.setText(event.getName());
	    desc.setText(event.getDesc());
	    // The date string is read with the pattern yyyy-MM-dd and shown as "MMM dd, yyyy".
	    date.setText(Globals.formatDateStr(event.getDate(), "yyyy-MM-dd", "MMM dd, yyyy"));
	    // Visibility is set on every call because recycled rows keep the state of the event they
	    // last showed. A whitespace-only URL stays visible here but is not loaded below.
	    if(TextUtils.isEmpty(event.getImage())){
	    	img.setVisibility(View.GONE);
	    }
	    else{
	    	img.setVisibility(View.VISIBLE);
	    }
	    if(event.getImage() != null && event.getImage().trim().length() > 0) {
	    	Picasso.get().load(event.getImage())
			.placeholder(R.drawable.icon)
			.into(img);
	    }
	   
	   
	    
	    return vi;
	}
}
