package com.fenvarix.spaontheavenue.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvarix.spaontheavenue.MyApplication;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.interfaces.JsonObjectResponseListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends JSON requests through the app's Volley queue.
 */
public class VolleyRequester {
	private final Context ctx;

	public VolleyRequester(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * POSTs params as a JSON object and hands a successful answer, as text, to the listener on the
	 * main thread. A failure is only logged.
	 */
	public void sendJsonObjectRequest(String url, HashMap<String, String> params, final JsonObjectResponseListener listener) {
		MyApplication.getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
				response -> listener.onJsonObjectResponseSuccess(response.toString()),
				error -> Globals.log(ctx, url + " : " + error)));
	}
}
