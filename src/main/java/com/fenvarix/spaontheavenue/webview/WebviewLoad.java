/*
 * Shows the page named by the "url" extra in a WebView placed below a header titled with the
 * "title" extra, with the layout built in code rather than from a resource. JavaScript and DOM
 * storage are on. A progress dialog is shown at once and dismissed when a page first finishes
 * loading. Setting a WebViewClient keeps followed links inside this view.
 */
package com.fenvarix.spaontheavenue.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;

/**
 * Shows the page of the "url" extra in a WebView under a header titled with the "title" extra.
 * Links open inside the same view.
 */
public class WebviewLoad extends Activity {

	WebView webView;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Built in code with null attributes, since no layout file is inflated here.
		Header header = new Header(this, null);
		layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		// Height 0 with weight 1 gives the WebView all the space left below the header.
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		header.setActivityAndTitle(this, getIntent().getStringExtra("title"));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		pd = new CustomProgressDialog(this);
		pd.setMessage("Loading..");
		// Shown before loading starts so it covers the first page's load.
		pd.show();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished can run again for later pages or redirects, so the dialog is
				// dismissed only while it is still showing.
				if (pd.isShowing())
					pd.dismiss();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
