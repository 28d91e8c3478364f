package com.fenvarix.spaontheavenue.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the group of the signed-in client (the people they may book for) and stores it as pref
 * "group_list". Unless silent, it then lists the group: the person picked is stored as
 * "group_client_id" and "group_client_name" for the booking. Nothing is loaded while signed out.
 */
public class Gethelist extends AsyncTask<Void, Void, String> {
	private final Activity activity;
	private final boolean silent;
	private final String slcId;

	public Gethelist(Activity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
		this.slcId = Globals.getSlcId(activity).trim();
	}

	@Override
	protected String doInBackground(Void... params) {
		return slcId.isEmpty() ? "" : ServerMethod.getSourceCode(Globals.GROUP_LIST + slcId + "/");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (slcId.isEmpty()) {
			if (!silent)
				Utils.showIosAlert(activity, "Group Booking", "Please login to book for your group.");
			return;
		}
		final List<String> ids = new ArrayList<>();
		final List<String> names = new ArrayList<>();
		try {
			JSONArray members = new JSONObject(result).getJSONArray("members");
			Globals.savePreferences(activity, "group_list", members.toString());
			for (int i = 0; i < members.length(); i++) {
				ids.add(members.getJSONObject(i).getString("client_id"));
				names.add(members.getJSONObject(i).getString("name"));
			}
		} catch (Exception e) {
			Globals.log(this, "group list : " + e.getMessage());
		}
		if (silent)
			return;
		if (names.isEmpty()) {
			Utils.showIosAlert(activity, "Group Booking", "No group members found.");
			return;
		}
		Globals.showAnimatedCustomDialogsocial("Book for", true, activity, names, (name, position) -> {
			Globals.savePreferences(activity, "group_client_id", ids.get(position));
			Globals.savePreferences(activity, "group_client_name", name);
		}, R.drawable.ic_team);
	}
}
