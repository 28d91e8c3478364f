/*
 * A home-screen footer whose five image buttons share one click listener that dispatches on view
 * id. The buttons lead to social links, hours, directions, a call or sharing. Social links come
 * from Globals.socialmodels and open in an in-app web view, and other screens open only while
 * Globals.haveInternet reports a connection. The account flow stores "slc_id" in slcidStr and then
 * runs DownloadAppointments, which reads that same field and sets ConfirmAppts flags before
 * opening that screen. Every action needs mActivity, which setActivity must supply first.
 */
package com.fenvarix.spaontheavenue.footer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvarix.spaontheavenue.Call;
import com.fenvarix.spaontheavenue.DirectionsHome;
import com.fenvarix.spaontheavenue.Hours;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.ConfirmAppts;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFooter extends LinearLayout {

	private ImageButton socialButton, hoursButton, directionsButton, callButton,shareButton;
	private Activity mActivity;
	CharSequence[] charSequenceItems;
	/**
	 * Written by account and referFriend2 from preferences and read in
	 * DownloadAppointments.doInBackground, so it must be set before execute.
	 */
	String slcidStr;
	/**
	 * listItems and listvalues are parallel lists: index i holds the title and the URL of the same
	 * social model, so one dialog choice indexes both.
	 */
	List<String> listItems = new ArrayList<String>();
	List<String> listvalues = new ArrayList<String>();
	public HomeFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_footer, this, true);
		
		socialButton = findViewById(R.id.imageButton1);
		hoursButton = findViewById(R.id.imageButton2);
		directionsButton = findViewById(R.id.imageButton3);
		callButton = findViewById(R.id.imageButton4);
		shareButton = findViewById(R.id.imageButton5);
		
		socialButton.setOnClickListener(mFooterListener);
		hoursButton.setOnClickListener(mFooterListener);
		directionsButton.setOnClickListener(mFooterListener);
		callButton.setOnClickListener(mFooterListener);
		shareButton.setOnClickListener(mFooterListener);
	}

	/**
	 * Hours and directions open through the startActivity helper below, so they also need a
	 * connection.
	 */
	private OnClickListener mFooterListener = new OnClickListener() {
		@Override public void onClick(View view) {
			switch (view.getId()) {
				case R.id.imageButton1: 
					 multiSocial();
					break;
				case R.id.imageButton2:
					startActivity(Hours.class); 
					break;
				case R.id.imageButton3: 
					startActivity(DirectionsHome.class); 
					break;
				case R.id.imageButton4: 
					new Call().call(mActivity); 
					break;
				case R.id.imageButton5: 
					SpaHome.share(mActivity); 
					break;
				}}
			};
				
			/**
			 * Both lists are cleared and refilled on every call, so repeated taps do not pile up
			 * entries. With two models the dialog shows two titles, and choosing index 1 opens the
			 * second URL titled by the second name. With no models an alert appears instead.
			 */
			void multiSocial() {
				listItems.clear();
				listvalues.clear();
				charSequenceItems=null;
				for(int i=0;i<Globals.socialmodels.size();i++){
					String name=Globals.socialmodels.get(i).getTitle();
					String url=Globals.socialmodels.get(i).getUrl();
					listItems.add(name);
					listvalues.add(url);
				} 
				charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
				Log.d("size",""+charSequenceItems.length);
				if(charSequenceItems.length > 0){
					AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
					b.setTitle("Choose an option to continue");
					b.setItems(charSequenceItems,new DialogInterface.OnClickListener()
							   { 
										
										@Override
										public void onClick(DialogInterface dialog, int which) 
										{
											loadUrlInWebView(listItems.get(which),listvalues.get(which));
										}
									} 
							);
					AlertDialog alert = b.create();
					alert.show();
					}else{
						Utils.showIosAlert(mActivity, "Social", "Not found");
					}

			}

		

		/**
		 * Passes the tab name as the "title" extra and the link as the "url" extra to WebviewLoad.
		 * Without a connection, only an alert appears.
		 */
		public void loadUrlInWebView(String tab,String url) {
				if (Globals.haveInternet(mActivity)) {
					Intent intent = new Intent(mActivity, WebviewLoad.class);
					intent.putExtra("title", tab);
					intent.putExtra("url", url);
					mActivity.startActivity(intent);
				} else {
					Utils.showIosAlert(mActivity, "", "Please check your internet connection.");
				}
			}



		/**
		 * Sets LOGIN_TYPE to 2, then opens ReferMain2 when a non-blank slc_id is stored and
		 * BookLogin otherwise. Because of trim(), an id made only of spaces counts as absent.
		 */
		void referFriend2(){
			Globals.LOGIN_TYPE = 2;
			slcidStr=Globals.loadPreferences(mActivity, "slc_id");
			if(slcidStr.trim().length() > 0){
				startActivity(ReferMain2.class);
			}else{
				startActivity(BookLogin.class);
			}
		}
		  
		/**
		 * With a stored id and a connection it fetches appointments; with a stored id and no
		 * connection it shows an alert; with no id it opens BookLogin.
		 */
		void account() {			
			Globals.LOGIN_TYPE = 1;
			Globals.isAccorReferorCheckin = 1;			
			slcidStr=Globals.loadPreferences(mActivity, "slc_id");
			if(slcidStr.trim().length() > 0){
				if (Globals.haveInternet(mActivity)) {
					new DownloadAppointments().execute();
				} else {
					Utils.showIosAlert(mActivity, "", "Please check your internet connection.");
				}
			}else{
				startActivity(BookLogin.class);
			}
		}
		  
		void startActivity(Class className) {
			if (Globals.haveInternet(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, className));
			} else {
				Utils.showIosAlert(mActivity, "", "Please check your internet connection.");
			}
		}
		  
	  /**
	   * Shows a progress dialog before the background fetch and dismisses it on the UI thread
	   * before the result is handled.
	   */
	  public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

	   ProgressDialog pd;
	   String txt;
	   
	   @Override
	   protected void onPostExecute(String result) {
	    super.onPostExecute(result);
	    
	    pd.cancel();
	    
	    // An empty string counts as a failed connection. A non-empty result without "status" falls
	    // through, and nothing happens.
	    if(result.equals("")){
			Utils.showIosAlert(mActivity, "",    "Cannot connect to the server. Please try again later.");
		}
		else if(result.contains("status"))
		{
			try {
				
				JSONObject json = new JSONObject(result);
	    		// The value is discarded, but getBoolean throws JSONException when "status" is
	    		// missing or not a boolean, and that skips the launch below.
	    		json.getBoolean("status");
	    	
		    	JSONArray jsonArray = json.getJSONArray("appointments");
		    	
				// An appt_type of "mill" or "biz", in any letter case, sets isMillorBiz, and any
				// other value clears it. When the text has no appt_type, the flag keeps its
				// earlier value.
				if (result.contains("appt_type" )) {
					String appt_type = json.getString("appt_type");
					if (appt_type.equalsIgnoreCase("mill") || appt_type.equalsIgnoreCase("biz")) {
						ConfirmAppts.isMillorBiz=true;
					} else {
						ConfirmAppts.isMillorBiz=false;
					}
				}

				// Mapping: hasAppts is false for an empty array and true when at least one
				// appointment exists.
				if(jsonArray.length() == 0){
					ConfirmAppts.hasAppts = false;
				}
				else{
					ConfirmAppts.hasAppts = true;
				}
				Intent intent=new Intent(mActivity, ConfirmAppts.class);
	    		mActivity.startActivity(intent);
		    	
			} catch (JSONException e) {
				// A parse failure only logs the trace; the dialog is already closed and no screen
				// opens.
				e.printStackTrace();
			}
	    	
		}   

	   }

	   @Override
	   protected void onPreExecute() {
	    super.onPreExecute();
	    pd = new CustomProgressDialog(mActivity);
	    pd.setMessage("Loading..");
	    pd.show();
	   }

	   @Override
	   protected String doInBackground(Void... params) {
	    return new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
	   }

		 
	  }

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

}
