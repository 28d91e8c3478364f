/*
 * Shows one prescription, read from the static obj that must be set before launch, with its date,
 * service provider, note and recommended products. getPrescProducts fetches the products off the
 * main thread and swaps them into the static product_list that ProductsAdapter renders. Each row
 * offers Pick or shows a ticked box, depending on is_ordered. Pick and Pick all hand a PrescObj to
 * ProdPickup through its static prod_obj and start it with request code 1. ProdPickup refills
 * product_list itself before returning RESULT_OK, so onActivityResult only redraws.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products extends Activity {

	Context ctx;
	LinearLayout mBack;
	TextView mTitle,mDate,mServiceProvider;
	ImageView mRefresh,mProdHelp;
	ListView mProducts;
	static PrescObj obj;
	/**
	 * Shared with ProdPickup, which clears and refills it. It holds the current prescription's
	 * product rows in the order the server sent them.
	 */
	static List<PrescObj>product_list=new ArrayList<PrescObj>();
	EditText mNotes;
	Button mPickAllProds;
	
	ProductsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescription_products);
		ctx=this;
		mProducts =findViewById(R.id.prods_listview);
		adapter=new ProductsAdapter(ctx);
		mProducts.setAdapter(adapter);
		mDate=findViewById(R.id.date);
		mServiceProvider=findViewById(R.id.service_provider);
		mNotes=findViewById(R.id.presc_details);
		mProdHelp=findViewById(R.id.prod_help);
		mPickAllProds=findViewById(R.id.pick_all);
		
		mDate.setText("Date: "+obj.getCreated());
		mServiceProvider.setText("Service Provider: "+obj.getStylist());
		mNotes.setText(obj.getNote());
		mBack=findViewById(R.id.abt_back);
		mTitle=findViewById(R.id.title);
		mRefresh=findViewById(R.id.refresh);
		mTitle.setText("Prescription Details");
		mBack.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh refetches the same prescription by obj's id.
				new getPrescProducts(obj.getId()).execute();
				
			}
		});
		mProdHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showIosAlert((Activity) ctx, "Help", "Please click the Pick up button if you would like to pickup the recommended products the next time you visit the Salon/Spa");
				
			}
		});
		mPickAllProds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens ProdPickup for the first product whose is_ordered is "0", and in all-pick
				// mode ProdPickup uses only that product's prescription id. If no such product
				// exists, including when the list is empty, the flag stays true and the
				// already-picked alert appears instead.
				boolean isAll_ordered=true;
				for(int i=0;i<product_list.size();i++){
					if(product_list.get(i).getIs_ordered().equals("0")){
						isAll_ordered=false;
						ProdPickup.prod_obj=product_list.get(i);
						Intent intent=new Intent(Products.this, ProdPickup.class);
						intent.putExtra("slc_id", obj.getSlc_id());
						intent.putExtra("is_allprod", true);
						startActivityForResult(intent, 1);
						break;
					}
				}
				if(isAll_ordered){
					Utils.showIosAlert((Activity) ctx, "Products", "You're already Picked all products");
					
				}
					
			}
		});
		// Initial load. Until it finishes, the list shows whatever product_list already held,
		// since the list is static and outlives this activity.
		new getPrescProducts(obj.getId()).execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both Pick and Pick all use request code 1, and only RESULT_OK redraws. No refetch is
		// needed here because ProdPickup has already reloaded product_list.
		if(requestCode==1){
			if(resultCode==RESULT_OK){
				adapter.notifyDataSetChanged();
			}
		}
	}
	class ProductsAdapter extends BaseAdapter{
		Context c;
		LayoutInflater li;
		TextView mProd_name;
		Button mPick;
		CheckBox mPicked;
		public ProductsAdapter(Context context) {
			c=context;
			
			
		}
		@Override
		public int getCount() {
			return product_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the PrescObj; rows index product_list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused. The mProd_name,
			// mPick and mPicked fields therefore refer only to the most recently built row.
			li=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=li.inflate(R.layout.presc_proditem, null);
			mProd_name=convertView.findViewById(R.id.prod_name);
			mPick=convertView.findViewById(R.id.pick);
			mPicked=convertView.findViewById(R.id.picked);
			mProd_name.setText(product_list.get(position).getProduct_name());
			// An is_ordered of exactly "0" shows the Pick button; any other value shows the ticked
			// box instead.
			if(product_list.get(position).getIs_ordered().equals("0")){
				mPicked.setVisibility(View.GONE);
				mPick.setVisibility(View.VISIBLE);
			}else{
				mPicked.setVisibility(View.VISIBLE);
				mPick.setVisibility(View.GONE);
				
			}
			
			
			mPick.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is final, so each row's listener opens ProdPickup for its own
					// product, in single-pick mode.
					ProdPickup.prod_obj=product_list.get(position);
					Intent intent=new Intent(Products.this, ProdPickup.class);
					intent.putExtra("slc_id", obj.getSlc_id());
					intent.putExtra("is_allprod", false);
					startActivityForResult(intent, 1);
					
				}
			});
			return convertView;
		}
		
	}
	class getPrescProducts extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog pd;
		String presc_id;
		/** Filled off the main thread; product_list, which the adapter reads, takes it in onPostExecute. */
		List<PrescObj> loaded=new ArrayList<PrescObj>();
		
		public getPrescProducts(	String id) {
			presc_id=id;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Products.this);
			pd.setMessage("Loading..");
			pd.show();

		}

		@Override
		protected Integer doInBackground(Void... params) {

			String response=ServerMethod.getSourceCode(Globals.INTEGRATION_PRESC_PRODS+presc_id);
			Log.v("robin", "presc prods res url:"+Globals.INTEGRATION_PRESC_PRODS+presc_id);
			// A failed fetch leaves loaded, and so the list, empty or only partly filled.
			try {
				JSONObject jObj=new JSONObject(response);
				if(jObj.getBoolean("status")){
					JSONArray products =jObj.getJSONArray("products");
					for (int i = 0; i < products.length(); i++) {
						PrescObj obj=new PrescObj();
						JSONObject presc =products.getJSONObject(i);
						obj.setPresc_product_id(presc.getString("prescription_product_id"));
						obj.setStaff_product_id(presc.getString("staff_product_id"));
						obj.setPrescription_id(presc.getString("prescription_id"));
						obj.setCreated_on(presc.getString("created_on"));
						obj.setProduct_name(presc.getString("product_name"));
						obj.setProduct_description(presc.getString("product_description"));
						obj.setIs_ordered(presc.getString("is_ordered"));
						obj.setIs_delivered(presc.getString("is_delivered"));
						loaded.add(obj);
					}

				}
				else{
					return 1;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return 1;
			}
			
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The list is replaced and the adapter notified whatever the result code.
			pd.cancel();
			// The swap happens here on the main thread after the fetch, so the adapter never sees
			// a half-built list from this task.
			product_list.clear();
			product_list.addAll(loaded);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					
				}
			});
		}

	}

	/**
	 * Hides Pick all when the list is empty or when its first product is still not ordered ("0"),
	 * and shows it otherwise. Only the first product is checked.
	 */
	void setPickAll(){
		if(product_list.size()==0)
			mPickAllProds.setVisibility(View.INVISIBLE);
		if (product_list.size()>0){
			if(product_list.get(0).getIs_ordered().equals("0")){
				mPickAllProds.setVisibility(View.INVISIBLE);
				
			}
			else{
				mPickAllProds.setVisibility(View.VISIBLE);
				
			}
		}
	}
}
