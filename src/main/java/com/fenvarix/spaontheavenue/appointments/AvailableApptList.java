package com.fenvarix.spaontheavenue.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.header.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Last minute appointments. The caller fills availableApt before starting this screen.
 */
public class AvailableApptList extends Activity {

	public static List<AvailableApptObj> availableApt = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_view);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Last Minute Appts");
		ListView listView = findViewById(R.id.androidlist);
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return availableApt.size();
			}

			public Object getItem(int position) {
				return availableApt.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(AvailableApptList.this).inflate(R.layout.custom_row, parent, false);
				AvailableApptObj obj = availableApt.get(position);
				((TextView) convertView.findViewById(R.id.make)).setText(obj.getService());
				((TextView) convertView.findViewById(R.id.date)).setText(obj.getDate() + " " + obj.getTime());
				((TextView) convertView.findViewById(R.id.status)).setText("With: " + obj.getWith());
				((TextView) convertView.findViewById(R.id.desc)).setText(obj.getNotes());
				return convertView;
			}
		});
	}
}
