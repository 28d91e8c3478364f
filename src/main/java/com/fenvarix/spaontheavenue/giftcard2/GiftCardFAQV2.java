/*
 * Shows gift card FAQ text. onCreate binds the header and the text view, then starts a background
 * task. The task downloads a JSON reply from the gift card dropdown URL, takes its faq string and
 * renders it as HTML once the download ends.
 */
package com.fenvarix.spaontheavenue.giftcard2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.HeaderTransparent;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardFAQV2 extends Activity {
	HeaderTransparent headerTransparent;
    TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card_faq);
		headerTransparent = findViewById(R.id.header);
		headerTransparent.connectThisActivityAndTitle(this, "FAQ");
        textView = findViewById(R.id.text);

        // Started only after textView is assigned, since onPostExecute writes into it.
        new DownloadFilesTask().execute();
	}


	/**
	 * Loads the FAQ behind a progress dialog. The text is kept in txt because only onPostExecute
	 * runs on the UI thread and may touch the TextView. A reply without the faq field leaves it
	 * empty.
	 */
	class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        String txt = "";

		/**
		 * Runs on the UI thread after doInBackground; the Boolean result is ignored, so only txt
		 * decides what is shown.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();

            textView.setText(Html.fromHtml(txt));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftCardFAQV2.this);
    		pd.setMessage("Loading..");
    		pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

            // Fetched off the UI thread; a reply that cannot be parsed as JSON throws
            // JSONException, which is caught and leaves txt as the empty string.
            String response = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
            try {
                JSONObject jsonObject = new JSONObject(response);
                txt = jsonObject.getString("faq");

            } catch (JSONException e) {
                e.printStackTrace();
            }

			return null;
		}
	}
	
	
}
