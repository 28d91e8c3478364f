/*
 * Lets the user pick a date and time for collecting prescribed products, sends that pickup request
 * to the server, and then reloads the prescription's product list before finishing. Products puts
 * the chosen PrescObj into the static prod_obj and passes slc_id and is_allprod in the intent. The
 * Set button in the date-time dialog keeps the chosen Calendar in c and writes it, formatted by
 * getDateTimeStr, onto the select-date button. That button text is later sent as the pickup time.
 * Send runs PickProds, and on a true status getPrescProducts refills Products.product_list and
 * returns RESULT_OK.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.pickerwidget.DateTimePicker;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdPickup extends Activity {

	Context ctx;
	Calendar c;
	RelativeLayout mDateTimeDialogView;
	DateTimePicker mDateTimePicker;
	String slc_id;
	/**
	 * Products sets this just before it starts this activity. PickProds reads its prescription id,
	 * and for a single pick also its prescription product id. getPrescProducts reads the
	 * prescription id, so this must be set by the time Send is pressed.
	 */
	static PrescObj prod_obj;
	Button mSelectDate,mSend;
	/**
	 * True when launched from Pick all, where PickProds posts to the all-products order URL
	 * without a product id. False targets one product.
	 */
	boolean isAllProdPick;
	
	 static final int TIME_DIALOG_ID = 0;
     static final int DATE_DIALOG_ID = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presc_prod_pickup);
		((Header)findViewById(R.id.header)).setActivityAndTitle(this, "Pick up");
		SpaHome.datePicker=1;
		ctx=this;
		slc_id=getIntent().getStringExtra("slc_id");
		isAllProdPick=getIntent().getBooleanExtra("is_allprod", false);
		
		mSend=findViewById(R.id.send);
		mSelectDate=findViewById(R.id.selectdate);
		
		
		mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's text is what gets sent, so a label that still contains "Select"
				// counts as no date chosen. A formatted date written by Set never contains that
				// word.
				if(mSelectDate.getText().toString().contains("Select")){
					Utils.showIosAlert((Activity) ctx, "Date and Time", "Please select the date and time.");
					
				}else{
					new PickProds().execute();
				}
			}
		});
		mSelectDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateTimeDialog();
			}
		});
		
		 // Starts at the current moment. Each dialog opens showing c and Set replaces c, so
		 // reopening the dialog resumes from the last chosen time.
		 c = Calendar.getInstance();
	}
	@Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        // Resyncs the picker to the last chosen time whenever a managed dialog is prepared.
        mDateTimePicker.updateDateTime(c);
    }
	private void showDateTimeDialog()
    {
        // Create the dialog
        final Dialog mDateTimeDialog = new Dialog(this);

        // Inflate the root layout
        mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        // Grab widget instance
        mDateTimePicker = mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        mDateTimePicker.updateDateTime(c);

        // Store the picked date and time when the "Set" button is clicked
        mDateTimeDialogView.findViewById(R.id.SetDateTime).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                mDateTimePicker.clearFocus();
                // Keeps the picked Calendar in c so the next dialog starts from it. Its formatted
                // form goes onto the button, which is what Send checks and PickProds sends.
                c = mDateTimePicker.mCalendar;
                mSelectDate.setText(getDateTimeStr(c));
                mDateTimeDialog.dismiss();
            }
        });

        // Cancel the dialog when the "Cancel" button is clicked
        mDateTimeDialogView.findViewById(R.id.CancelDialog).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Cancel leaves both c and the button text as they were.
                mDateTimeDialog.cancel();
            }
        });

        // Reset Date and Time pickers when the "Reset" button is clicked
        mDateTimeDialogView.findViewById(R.id.ResetDateTime).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                mDateTimePicker.reset();
            }
        });

        //Setup TimePicker
        mDateTimePicker.setIs24HourView(true);
        // No title on the dialog window
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the dialog content view
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        // Display the dialog
        mDateTimeDialog.show();
    }
	/**
	 * Formats a Calendar as "yyyy-MM-dd HH:mm". It builds a zero-padded 12-hour string with an
	 * AM/PM marker, then reparses it into 24-hour form. For example, hour 14, minute 5, MONTH 2
	 * and day 7 give month "03" and day "07", then "02:05 PM", which becomes "14:05", so the
	 * result ends "-03-07 14:05".
	 */
	static String getDateTimeStr(Calendar cal)
	   {
	       int month   = cal.get(Calendar.MONTH) + 1;
	       int year    = cal.get(Calendar.YEAR);
	       int day     = cal.get(Calendar.DAY_OF_MONTH);
	       int hour    = cal.get(Calendar.HOUR_OF_DAY);
	       int min     = cal.get(Calendar.MINUTE);

	       // Only hours 13 to 23 are reduced. Hour 12 stays "12" and is read back as noon through
	       // the PM marker, while hours 1 to 11 keep their value with AM.
	       String hourStr = String.valueOf(hour > 12 ? hour - 12: hour);
	       String minStr = String.valueOf(min);
	       String monthStr = String.valueOf(month);
	       String dayStr = String.valueOf(day);
	       if(monthStr.length() == 1) monthStr = "0" + monthStr;
	       if(dayStr.length() == 1) dayStr = "0" + dayStr;
	       if(hourStr.length() == 1) hourStr = "0" + hourStr;
	       if(minStr.length() == 1) minStr = "0" + minStr;

	       String dateTime = year + "-" + monthStr + "-" + dayStr;
	       String fromTime = hourStr + ":" + minStr + " " + (cal.get(Calendar.AM_PM) == 0 ? "AM": "PM");

	       // Convert the 12-hour time to 24-hour format
	       // The AM/PM markers above are English, so both formats use the English locale.
	       SimpleDateFormat inputParser = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
	      
	       SimpleDateFormat output24Format=new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	       try {
	    	   // hh reads the 12-hour value together with aa, and HH writes it back on a 0 to 23
	    	   // scale.
	    	   fromTime = output24Format.format(inputParser.parse(fromTime));
	       } catch (ParseException e) {
	           e.printStackTrace();
	           // If parsing fails, the padded 12-hour digits are used without the marker.
	           fromTime=hourStr+":"+minStr;
	       }
	       dateTime=dateTime+" "+fromTime;

	       return dateTime;
	   }
	class PickProds extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ProdPickup.this);
			pd.setMessage("Loading..");
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			String res="";
			Log.v("robin","Date and Time:"+mSelectDate.getText().toString().trim());
			if(isAllProdPick){
				Log.v("robin","is all pick true");
				// All-pick posts to the all-products order URL built from the prescription id and
				// sends no product id. The time is the button's trimmed text in getDateTimeStr's
				// format.
				res=ServerMethod.pickAllProds(Globals.INTEGRATION_PRESC_ALL_PRODS_ORDER+prod_obj.getPrescription_id(),slc_id,mSelectDate.getText().toString().trim());

			}
			else{
				Log.v("robin","is all pick false");
				// A single pick adds prod_obj's prescription product id to the same slc_id and
				// time.
				res=ServerMethod.pickProd(Globals.INTEGRATION_PRESC_PROD_ORDER+prod_obj.getPrescription_id(),slc_id,prod_obj.getPresc_product_id(),mSelectDate.getText().toString().trim());
				
			}
			Log.v("robin","pick prod res:"+res);

			
			// Only a true status in the server's answer goes on to reload the list; any other
			// answer shows the error.
			try {
				return new JSONObject(res).getBoolean("status");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();
			if(result){
				// On success the list is refetched here, so Products only needs to redraw when
				// this activity returns.
				new getPrescProducts().execute();
			}
			else{
				// A false status or an unparsable reply ends in this error alert, and the list is
				// not reloaded.
				Utils.showIosAlertAndGoBack((Activity) ctx, "Error" , "Error occured. Please try again later");
					
				
			}
			
		}	

	}
	class getPrescProducts extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ProdPickup.this);
			pd.setMessage("Loading..");
			pd.show();

		}

		@Override
		protected Integer doInBackground(Void... params) {

			String response=ServerMethod.getSourceCode(Globals.INTEGRATION_PRESC_PRODS+prod_obj.getPrescription_id());
			Log.v("robin", "presc prods res url:"+Globals.INTEGRATION_PRESC_PRODS+prod_obj.getPrescription_id());
			// Clears the list that Products' adapter reads before refilling it from the reply. A
			// false status or a parse error returns 1 and leaves the list empty or only partly
			// filled.
			Products.product_list.clear();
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
						Products.product_list.add(obj);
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
			pd.cancel();
			Intent i=new Intent();
			i.putExtra("result", true);
			// RESULT_OK, which Products checks before refreshing, is sent whether the reload
			// returned 0 or 1.
			setResult(RESULT_OK,i);
			finish();

		}
	}

}
