/*
 * Lists the referral reward vouchers stored on the device once the server has validated them.
 * onCreate reads the stored codes and closes with an alert when there are none. Otherwise it
 * passes them as a JSON array string to ValidateRewards, which posts them and fills rewardsList
 * with each returned code, title and description. The adapter reads rows straight from
 * rewardsList, and a row's more-info button hands that ReferObj to ReferMyDetails through its
 * static field before opening it.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMy extends Activity {
	private ListView listView;
	private MyAdapter adapter;
	private Context context;
	/**
	 * Shared by the adapter and ValidateRewards, and filled only from the server reply.
	 */
	List<ReferObj> rewardsList;
	List<String> vouchersList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_my_list);
		context = this;
		vouchersList = ReferGlobals.getVouchers(this);
		// Returning here also skips the JSON building below, where substring would get -1 on an
		// empty list and throw.
		if (vouchersList.size() == 0) {
			Utils.showIosAlertAndGoBack(this, "Referral Rewards", "No rewards available");
			return;
		}
		rewardsList = new ArrayList<ReferObj>();
		adapter = new MyAdapter(context, R.layout.refer_my_cell, rewardsList);
		listView = findViewById(R.id.lv_reviews);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		// Build a JSON array of the stored voucher codes
		String vouchers = "";
		for (int i = 0; i < vouchersList.size(); i++) {
			// For codes A1 and B2 this gives "A1","B2", with a trailing comma; the next two lines
			// drop that comma and add brackets to make ["A1","B2"].
			vouchers = vouchers + "\"" + vouchersList.get(i) + "\",";
		}
		vouchers = vouchers.substring(0, vouchers.length() - 1);
		vouchers = "[" + vouchers + "]";
		new ValidateRewards().execute(vouchers);
	}

	/**
	 * Row taps do nothing; details open only through each row's more-info button.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	class ValidateRewards extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		String responseStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReferMy.this);
			pd.setMessage("Loading..please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends the codes as the single form field voucher_codes in a URL-encoded POST; any
			// exception makes the result null.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Globals.URL_REFERAL_CHECK_MULTIPLE_VOUCHERS);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("voucher_codes", params[0]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				responseStr = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Null comes only from the exception path in doInBackground.
			if (result == null) {
				Utils.showIosAlert(ReferMy.this, "Error", "Error connecting to the server. Please try again later.");
				return;
			}
			try {
				JSONObject reader = new JSONObject(result);
				boolean st = reader.getBoolean("status");
				if (st) {
					JSONArray array = reader.getJSONArray("vouchers");
					// An empty voucher array closes the screen, the same as having no stored
					// codes.
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							// Each voucher needs voucher, title and desc; a missing key ends
							// parsing in the catch block.
							ReferObj obj = new ReferObj(object.getString("voucher"), object.getString("title"), object.getString("desc"));
							rewardsList.add(obj);
						}
						// Setting the same adapter again redraws the list with the rows just added
						// to rewardsList.
						listView.setAdapter(adapter);
					} else {
						Utils.showIosAlertAndGoBack(ReferMy.this, "Referral Rewards", "No rewards available");
					}
				} else {
					Utils.showIosAlert(ReferMy.this, "Error", "Error occured. Please try again later");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(ReferMy.this, "Referral Rewards", "Error occured. Please try again later.");
			}
		}
	}

	public class MyAdapter extends ArrayAdapter<ReferObj> {
		private int layoutId;
		private LayoutInflater inflater;

		public MyAdapter(Context context, int layoutResourceId, List<ReferObj> data) {
			// Passes 0 as the resource id because getView inflates layoutId itself.
			super(context, 0, data);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutId = layoutResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.value = convertView.findViewById(R.id.value);
				viewHolder.moreInfo = convertView.findViewById(R.id.moreInfo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Set again on every bind, recycled view or not, so the listener captures this row's
			// position rather than the one the view was first built for.
			viewHolder.moreInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ReferMyDetails reads this static field in its onCreate, so it must be set
					// before the activity starts.
					ReferMyDetails.referObj = rewardsList.get(position);
					Intent i = new Intent(context, ReferMyDetails.class);
					startActivity(i);
				}
			});
			viewHolder.value.setText(rewardsList.get(position).getTitle());
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView value;
		public Button moreInfo;
	}
}
