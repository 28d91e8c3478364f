/*
 * Shows terms text loaded from the server inside the about-us layout, with that layout's team and
 * newsletter buttons hidden. onCreate wires the header and footer and then starts GetTerms.
 * GetTerms fetches the raw response for the salon id on a background thread, parses it on the UI
 * thread and puts its "terms" field into the content view.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions extends Activity implements
		View.OnClickListener {
	Context ctx;
	String terms;
	TextView content, tvcontent;
	Button ourTeamButton, newsletterButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		ctx = this;
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(TermsAndConditions.this, "Terms & Conditions");
		ourTeamButton = findViewById(R.id.ourteam);
		newsletterButton = findViewById(R.id.newsletter);
		newsletterButton.setVisibility(View.GONE);
		ourTeamButton.setVisibility(View.GONE);
		content = findViewById(R.id.content);
		content.setTextColor(Color.WHITE);
		Footer footer = findViewById(R.id.footer);
		footer.setActivity(TermsAndConditions.this);
		// tvcontent is found by the same id as content, so both fields refer to one view.
		tvcontent = findViewById(R.id.content);
		new GetTerms().execute();

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	class GetTerms extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The salon id from Globals is appended as the last path segment, so each salon gets
			// its own terms.
			String url = "https://backend.example/API/terms/" + Globals.SALON_ID;
			return ServerMethod.getSourceCode(url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A reply that is not a JSON object, or that lacks "terms", throws JSONException;
				// it is only printed, so the content view keeps whatever the layout gave it.
				JSONObject json = new JSONObject(result);
				content.setText(json.getString("terms"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
