package com.fenvarix.spaontheavenue.giftcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.header.Header;

public class amexpayment extends Activity{

    WebView webView;
    ProgressDialog pd;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amex_payment);
        webView = (WebView) this.findViewById(R.id.webView1);

        Header mheader = (Header) findViewById(R.id.header);
        mheader.setActivityAndTitle(this,"Payment");

        url = getIntent().getStringExtra("url");
        Log.d("MainActivity", "onCreate: url of amex "+url);
        //Enabling JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both switched on before any page loads, so the hosted
        // page can run its scripts and use the browser's local and session storage.
        webSettings.setDomStorageEnabled(true);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();

        // The anonymous client classes below call setProgress through this reference, because
        // inside them "this" is the client object.
        final Activity activity = this;

        //setting progress on webview
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Activity.setProgress works on a 0 to 10000 scale while the WebView reports 0 to
                // 100. For example, 45 percent becomes 4500.
                activity.setProgress(progress * 100);
                if (progress == 100) {
                    pd.dismiss();
                }
            }
        });

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("MainActivity", "onReceivedError: " + error.getDescription());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("MainActivity", "onPageFinished: " + url);
                if (url.contains("amex://success")) {
                }
                else if (url.contains("amex://error")) {
                } else if (url.contains("amex://cancel")) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("MainActivity", "onPageStarted: " + url);

                if (url.contains("amex://success")) {
                    webView.setVisibility(View.INVISIBLE);
                    String[] arr = url.split("=");
                    Intent i = new Intent();
                    i.putExtra("transid", arr[1]);
                    setResult(RESULT_OK, i);
                    finish();

                } else if (url.contains("amex://error")) {
                    // Error and cancel are handled the same way, so the caller cannot tell them
                    // apart from the result code.
                    webView.setVisibility(View.INVISIBLE);

                    setResult(RESULT_CANCELED);
                    finish();

                }

                else if (url.contains("amex://cancel")) {
                    webView.setVisibility(View.INVISIBLE);

                    setResult(RESULT_CANCELED);
                    finish();

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The page may end the screen before its progress reaches 100.
        pd.dismiss();
        super.onDestroy();
    }
}
