/*
 * Collects a review, made of a nickname, email, title, description and a 1–5 star rating, and
 * posts it as a form to the review-save URL on a background task. onCreate wires the five star
 * images to rate1..rate5, prefills name and email from preferences, and starts at five stars. On
 * submit, the fields are checked for emptiness and all entries are saved to preferences; only then
 * is the email format checked before ReviewAsync runs. A returned review_id is stored and sent
 * with later submissions. Depending on the rating and stored prompt settings, the user is then
 * offered a Google or Yelp review page, or shown a thank-you dialog that closes the screen.
 */
package com.fenvarix.spaontheavenue.reviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetail extends Activity implements OnRatingBarChangeListener
{
	/**
	 * The current star count, changed only by rate1..rate5. The background task reads it when it
	 * builds the form instead of receiving it as a parameter.
	 */
	int rating = 5;
	ImageView rate1,rate2,rate3,rate4,rate5;
	EditText title,desc,name,email; 
	TextView submit;
	TextView terms;
	Context ctx;

	String regEx =
	        "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviewus);
		ctx = this;
		Header headerObj = findViewById(R.id.header);
		headerObj.setActivityAndTitle(this,"REVIEW US");
		
		name = findViewById(R.id.et_nickname);
		email = findViewById(R.id.et_email_address);
		title = findViewById(R.id.et_review_title);
		desc = findViewById(R.id.et_review_desc);
		
		rate1  = findViewById(R.id.rate1);
		rate2  = findViewById(R.id.rate2);
		rate3  = findViewById(R.id.rate3);
		rate4  = findViewById(R.id.rate4);
		rate5  = findViewById(R.id.rate5);
		
		rate1.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            rate1();
	         }
	      });
		rate2.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            rate2();
	         }
	      });
		rate3.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            rate3();
	         }
	      });
		rate4.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            rate4();
	         }
	      });
		rate5.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            rate5();
	         }
	      });
		
		// Prefills from the values saved by the last submit that passed the empty-field checks.
		name.setText(Globals.loadPreferences(ctx, "reviewName"));
		email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
		
		submit = findViewById(R.id.txtSub);
		terms = findViewById(R.id.txtTerms);
		terms.setText("Terms & Conditions");
		
		// Keeps the keyboard hidden when the screen opens, so the stars and fields are visible
		// first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		submit.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) {
	            String nameStr = name.getText().toString().trim();
	            String emailStr = email.getText().toString().trim();
	            String titleStr = title.getText().toString().trim();
	            String descStr = desc.getText().toString().trim();
	            Pattern pattern = Pattern.compile(regEx);

	            // Reads the same trimmed email text as emailStr.
	            Matcher matcher = pattern.matcher(email.getText().toString().trim());
	            
	            // Checks run in this order, and only the first empty field gets an alert; later
	            // checks are skipped.
	            if(nameStr.length() == 0){
	            	Utils.showIosAlert((Activity)ctx , "", "Please enter your name");
	            }else if(emailStr.length() == 0){
	            	Utils.showIosAlert((Activity)ctx , "", "Please enter the email address");
	            }
	            else if(titleStr.length() == 0){
	            	Utils.showIosAlert((Activity)ctx , "", "Please enter the review title");
	            }
	            else if(descStr.length() == 0){
	            	Utils.showIosAlert((Activity)ctx , "", "Please enter the review description");
	            }else
	            {
	            	// Saved before the email format check, so an email that fails the pattern is
	            	// still stored and prefilled next time.
	            	Globals.savePreferences(ctx, "reviewName", nameStr);
	            	Globals.savePreferences(ctx, "reviewEmail", emailStr);
	            	Globals.savePreferences(ctx, "reviewTitle", titleStr);
	            	Globals.savePreferences(ctx, "reviewDesc", descStr);
	            	Globals.savePreferences(ctx, "reviewRating",rating+"");
	            	
	            	// find() needs the pattern to appear somewhere in the text, not to match the
	            	// whole of it.
	            	if(matcher.find())
	            	{
	            		// The argument order must match the indices doInBackground reads:
	            		// params[1] title, params[2] name, params[3] email, params[4] description.
	            		new ReviewAsync().execute(Globals.getReviewSaveUrl(ReviewDetail.this), titleStr, nameStr, emailStr, descStr);
	            	}
	            	else
	            	{
	            		Utils.showIosAlert((Activity)ctx , "", "Please enter valid email address");
	            	}
	            }
	         }
	     });
		
		terms.setOnClickListener(new OnClickListener() {
			
	         public void onClick(View v) 
	         {
	        	 // Opens the fixed terms URL in the web view screen with its own title.
	        	 Intent i = new Intent(ReviewDetail.this, WebviewLoad.class);
	        	 i.putExtra("title","Terms and Conditions");
	 			 i.putExtra("url",Globals.URL_REVIEWS_TNC);
	 			 startActivity(i);
	         }
	     });
		
		// rating already starts at 5, but the star images still have to be drawn to match it.
		rate5();
	}
	
	/**
	 * Each rateN sets rating to N, shows the first N stars full and the rest empty. For example,
	 * rate2 gives two full stars and three empty ones.
	 */
	protected void rate1()
	{
		rating = 1;
		rate1.setImageResource(R.drawable.starfull);
		rate2.setImageResource(R.drawable.starempty);
		rate3.setImageResource(R.drawable.starempty);
		rate4.setImageResource(R.drawable.starempty);
		rate5.setImageResource(R.drawable.starempty);
	}
	
	protected void rate2()
	{
		rating = 2;
		rate1.setImageResource(R.drawable.starfull);
		rate2.setImageResource(R.drawable.starfull);
		rate3.setImageResource(R.drawable.starempty);
		rate4.setImageResource(R.drawable.starempty);
		rate5.setImageResource(R.drawable.starempty);
	}
	
	protected void rate3()
	{
		rating = 3;
		rate1.setImageResource(R.drawable.starfull);
		rate2.setImageResource(R.drawable.starfull);
		rate3.setImageResource(R.drawable.starfull);
		rate4.setImageResource(R.drawable.starempty);
		rate5.setImageResource(R.drawable.starempty);
	}
	
	protected void rate4()
	{
		rating = 4;
		rate1.setImageResource(R.drawable.starfull);
		rate2.setImageResource(R.drawable.starfull);
		rate3.setImageResource(R.drawable.starfull);
		rate4.setImageResource(R.drawable.starfull);
		rate5.setImageResource(R.drawable.starempty);
	}
	
	protected void rate5()
	{
		rating = 5;
		rate1.setImageResource(R.drawable.starfull);
		rate2.setImageResource(R.drawable.starfull);
		rate3.setImageResource(R.drawable.starfull);
		rate4.setImageResource(R.drawable.starfull);
		rate5.setImageResource(R.drawable.starfull);
	}
	
	/**
	 * onPreExecute shows a blocking progress dialog, doInBackground posts the form and returns the
	 * response body or null, and onPostExecute dismisses the dialog and handles the result on the
	 * UI thread.
	 */
	class ReviewAsync extends AsyncTask<String, String, String> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			// A null result means the request threw or was never sent, so no JSON parsing is
			// tried.
			if (result == null) {
				Utils.showIosAlert(ReviewDetail.this,"Error","Error connecting to the server. Please try again later.");
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					// getBoolean throws JSONException when status is missing or not a boolean,
					// which falls through to the generic error alert below.
					boolean status = obj.getBoolean("status");

					if (status) {
                        
                        int reviewId = Integer.parseInt(obj.getString("review_id"));
                        
                        // Stored so that doInBackground adds it as review_id on the next
                        // submission.
                        Globals.savePreferences(ReviewDetail.this, "reviewId", reviewId+"");
                        
                        // rating_type holds the threshold. For example, with a threshold of 4, a
                        // rating of 5 and review_prompt equal to the yes string, the
                        // external-review prompt is shown; a rating of 3 gets the thank-you
                        // dialog.
                        int promptRating = Integer.parseInt(Utils.loadPreferences(ctx, "rating_type"));
                        if(rating >= promptRating && Utils.loadPreferences(ctx, "review_prompt").equalsIgnoreCase(getResources().getString(R.string.yes))) {
                            final String googleURL = Utils.loadPreferences(ctx, "google_url");
                            final String yelpURL =  Utils.loadPreferences(ctx, "yelp_url");
                            // Google is offered whenever its URL is non-empty; otherwise the Yelp
                            // dialog is shown, whatever the Yelp URL holds.
                            if(!googleURL.isEmpty()) {
                                Utils.generateIosDialog(ReviewDetail.this, getResources().getString(R.string._thankyou),
                                        getResources().getString(R.string.note_google_review), "Yes", "No",
                                        new CustomDialogButtonClicksListener() {
                                            @Override
                                            public void positiveButtonClick() {
                                                // Yes opens the review page but leaves this screen
                                                // open; only No finishes it.
                                                Globals.loadUrlInWebView(ctx, "Google Reviews", googleURL);
                                            }

                                            @Override
                                            public void negativeButtonClick() {
                                                finish();
                                            }
                                        }, -1).show();
                            }else {
                                Utils.generateIosDialog(ReviewDetail.this, getResources().getString(R.string._thankyou),
                                        getResources().getString(R.string.note_yelp_review), "Yes", "No",
                                        new CustomDialogButtonClicksListener() {
                                            @Override
                                            public void positiveButtonClick() {
                                                Globals.loadUrlInWebView(ctx, "Yelp Reviews", yelpURL);
                                            }

                                            @Override
                                            public void negativeButtonClick() {
                                                finish();
                                            }
                                        }, -1).show();
                            }
                        }else{
                            // Shown when the rating is below the threshold or the prompt setting
                            // is not the yes string; OK closes the screen.
                            new CustomDialog(ctx)
                                    .title("Thank you!")
                                    .message("Your review has been sent to the salon. Thank you for taking the time to review us.")
                                    .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                        @Override
                                        public void positiveButtonClick(CustomDialog dialog) {
                                                    finish();
                                        }
                                    }).show();
    					}
                    }else {
						// The server replied with a status of false.
						Utils.showIosAlert(ReviewDetail.this,"Reviews","Error occured. Please try again later.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showIosAlert(ReviewDetail.this,"Reviews","Error occured. Please try again later."); 
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReviewDetail.this);
			pd.setMessage("Loading..please wait...");
			// Not cancelable, so the user cannot dismiss it while the post is in flight; only
			// onPostExecute does.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				HttpClient httpclient = new DefaultHttpClient();
				// params[0] is the save URL passed by the submit handler.
				HttpPost httppost = new HttpPost(params[0]);
				String response = null;
				
				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							8);
					nameValuePairs.add(new BasicNameValuePair("salon_id",
							Globals.SALON_ID + ""));
					nameValuePairs.add(new BasicNameValuePair("title",
							params[1]));
					nameValuePairs.add(new BasicNameValuePair("name", params[2]));
					nameValuePairs.add(new BasicNameValuePair("email", params[3]));
					nameValuePairs.add(new BasicNameValuePair("description",params[4]));
					// The rating is read here on the background thread at send time.
					nameValuePairs.add(new BasicNameValuePair("rating",rating+""));
					
					String reviewId = Globals.loadPreferences(ReviewDetail.this, "reviewId");
					
					// An empty string means no earlier successful save, so review_id is left out
					// of the form.
					if(reviewId.length() > 0)
					{
						nameValuePairs.add(new BasicNameValuePair("review_id", reviewId));
					}

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					HttpResponse resp = httpclient.execute(httppost);
					// The whole response body is read as a string and returned for JSON parsing on
					// the UI thread.
					response = EntityUtils.toString(resp.getEntity());

					Log.v("ReviewDetail", "response string....:" + response);
					// Logs using a freshly computed save URL rather than params[0].
					Globals.logWsDetails(Globals.getReviewSaveUrl(ReviewDetail.this),nameValuePairs,response);
					return response;
				} catch (ClientProtocolException e) {
					
				} catch (IOException e) {
					
				} finally {
					// Runs on every path, including after the return above and after a swallowed
					// exception.
					httpclient.getConnectionManager().shutdown();
				}


			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reached after a ClientProtocolException or IOException, which are caught without
			// logging, or after any other exception; onPostExecute then shows the connection
			// error.
			return null;

		}

	}

	/**
	 * The body is empty; the rating is taken from clicks on the star images instead.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		
	}
	
}
