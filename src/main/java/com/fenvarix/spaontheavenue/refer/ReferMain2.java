/*
 * Shows the signed-in client's referral screen and lets them share a referral link by email, SMS,
 * Facebook, Twitter or the system share sheet. onCreate binds the views and starts
 * ClientReferInfo. Its onPostExecute fills the texts, totals and terms, the sender's name and
 * email, and refId from the server reply. Every share path builds its link through genrefLink,
 * which embeds refId, so onClick refuses to share until that reply has set a non-empty refId. The
 * email path posts the receiver's details to the server rather than handing off to another app.
 */
package com.fenvarix.spaontheavenue.refer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.spaontheavenue.webview.WebviewLoad;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMain2 extends BaseActivity implements View.OnClickListener {
	Context ctx;
	EditText refText;
	TextView totalRef;
	TextView totalAmount;
	TextView refTitle;
	ImageButton referedlist;
	ImageButton rewards;
	ImageButton add;
	ImageButton friend;
	String name = "";
	/**
	 * Empty until ClientReferInfo succeeds; onClick treats a non-empty value as the sign that
	 * referral data has loaded.
	 */
	String refId = "";
	/**
	 * Starts as the stored integrationMail preference and is replaced by the referrer's email from
	 * the server; it is sent as sender_email and used for the referred-friends lookup.
	 */
	String email;
	/**
	 * Filled from referral_settings; terms goes to TermsActivity from both the menu item and the
	 * terms button, so it is still empty if they are used before the load finishes.
	 */
	String terms = "", refTitleStr = "", refAmountStr = "", rewardAmountStr = "", refDescStr = "", rewardTitleStr = "", rewardDescStr = "";
	int totalRefCount, totalRefAmount;
	/**
	 * Records the last share button pressed, 0 for email through 4 for the generic share.
	 */
	int type = 0;

	@Override
	protected String getActivityTitle() {
		return getString(R.string.refer_a_friend);
	}

	/**
	 * Turns the first menu option into a terms entry; returning true keeps it shown.
	 */
	@Override
	protected boolean enableOption1Menu(MenuItem menuItem) {
		menuItem.setTitle(getString(R.string.terms));
		menuItem.setIcon(R.drawable.info);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				TermsActivity.navigate(ReferMain2.this, terms);
				return true;
			}
		});
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;

		setContentView(R.layout.refer_a_friend_new);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, getString(R.string.refer_a_friend));
		refText = findViewById(R.id.reftext);
		refTitle = findViewById(R.id.reftitle);
		totalRef = findViewById(R.id.totalReferrals);
		totalAmount = findViewById(R.id.totalAmount);
		email = Globals.loadPreferences(ctx, "integrationMail");
		// Started after the views are bound, because onPostExecute writes straight into refTitle,
		// refText and the two totals.
		new ClientReferInfo().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.terms:
				TermsActivity.navigate(this, terms);
				break;
			// Each share case stores its type code, then shares only when refId is known, since a
			// link built earlier would carry an empty referrer id.
			case R.id.ref1:
				type = 0;
				if (refId.length() > 0)
					emailRef();
				else
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				break;
			case R.id.ref2:
				type = 1;
				if (refId.length() > 0)
					smsRef();
				else
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				break;
			case R.id.ref3:
				type = 2;
				if (refId.length() > 0)
					fbRef();
				else
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				break;
			case R.id.ref4:
				type = 3;
				if (refId.length() > 0)
					twitterRef();
				else
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				break;
			case R.id.ref5:
				type = 4;
				if (refId.length() > 0)
					globalRef();
				else
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				break;
			case R.id.referralrewards: {
				Intent i = new Intent(this, MyRewards.class);
				startActivity(i);
			}
			break;
			case R.id.referralsusent: {
				Intent i = new Intent(this, MyReferrals.class);
				// The referrals list gets a link with source "o" and the referrer's name.
				i.putExtra("ref_link", genrefLink("o"));
				i.putExtra("name", name);
				startActivity(i);
			}
			break;
			case R.id.moreinfo: {
				Intent intent = new Intent(this, WebviewLoad.class);
				intent.putExtra("title", "Referral Credits");
				intent.putExtra("url", Globals.URL_REFERRAL_INFO);
				startActivity(intent);
			}
			default:
				break;
		}
	}

	/**
	 * Sends the message with source "t" straight to the Twitter app when a package starting with
	 * com.twitter.android can take a plain-text ACTION_SEND; otherwise it opens the web tweet page
	 * and shows a toast.
	 */
	void twitterRef() {
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("t"));
		tweetIntent.setType("text/plain");

		PackageManager packManager = getPackageManager();
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;

		for (ResolveInfo resolveInfo : resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
				// Setting the explicit class skips the chooser and opens that app directly.
				tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
				resolved = true;

				break;
			}
		}

		if (resolved) {
			startActivity(tweetIntent);
		} else {
			Intent i = new Intent();
			i.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("t"));
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
			startActivity(i);
			Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlike the other paths, Facebook gets only the bare link with source "f", not the full
	 * greeting.
	 */
	void fbRef() {
		String url = "";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, genrefLink("f"));
		PackageManager pm = getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

		boolean found = false;
		for (ResolveInfo info : matches) {
			// Lower-casing first lets the prefix match any com.facebook package however it is
			// cased.
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
				intent.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
		}
		// No Facebook app installed: share through the web sharer instead
		if (!found) {
			// The web sharer receives the link as its u query parameter.
			url = "https://www.facebook.com/sharer/sharer.php?u=" + genrefLink("f");
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		startActivity(intent);
	}

	/**
	 * Lets the user pick any app that handles plain text, with a subject naming the salon and the
	 * greeting built for source "o".
	 */
	void globalRef() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME + " referral");
		i.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("o"));
		i.setType("text/plain");
		startActivity(i);
	}

	void emailRef() {
		emailReferDialog();

	}

	/**
	 * Shows a non-cancelable dialog for the receiver's name and email. The positive button checks,
	 * in order, a non-blank name, a valid email and a connection; each failed check shows an alert
	 * and leaves the dialog open.
	 */
	private void emailReferDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_receiver_info);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.show();
		TextView tvPositive = dialog.findViewById(R.id.tvPositive);
		TextView tvNegative = dialog.findViewById(R.id.tvNegative);
		final EditText etName = dialog.findViewById(R.id.etName);
		final TextView etEmail = dialog.findViewById(R.id.etEmail);
		tvPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (etName.getText().toString().trim().length() == 0) {
					Utils.showIosAlert((Activity) ctx, "", "Please enter name");
					return;
				}
				if (etEmail.getText().toString().trim().length() == 0 || !Globals.emailValidate(etEmail.getText().toString().trim())) {
					Utils.showIosAlert((Activity) ctx, "", "Please enter valid email address");
					return;
				}
				if (!Globals.haveInternet(ReferMain2.this)) {
					try {
						Utils.showIosAlert(ReferMain2.this, "Error", "Please check your internet connection and try again later.");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// Dismissed only after every check passes, so the user can correct the fields
				// after a failed check.
				dialog.dismiss();
				final ProgressDialog pd = new CustomProgressDialog(ReferMain2.this);
				pd.setMessage("Sending...");
				pd.show();
				// The server sends the email itself; the link uses source "m", and the sender
				// fields come from the loaded referrer data.
				HashMap<String, String> params = new HashMap<>();
				params.put("referral_url", genrefLink("m"));
				params.put("receiver_name", etName.getText().toString().trim());
				params.put("receiver_email", etEmail.getText().toString().trim());
				params.put("sender_email", email);
				params.put("sender_name", name);
				ServerMethod.makeServiceCall("https://referrals.example/wsloyalty/loyaltyShareEmail/" + LibGlobals.getSalonId(), params,
						new ServiceResponseListener() {
							@Override
							public void onServiceResponse(String response) {
								pd.dismiss();
								// An empty response is treated as a connection failure, and so
								// is a malformed body.
								if (response.equals("")) {
									Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
									return;
								}
								try {
									// For any JSON reply, the server's msg is shown as it is,
									// whatever the outcome.
									JSONObject object = new JSONObject(response);
									Utils.showIosAlert((Activity) ctx, "", object.optString("msg"));
								} catch (Exception e) {
									e.printStackTrace();
									Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
								}
							}
						});
			}
		});
		tvNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * A bare sms: URI opens the messaging app with no recipient; the greeting for source "s" goes
	 * in the sms_body extra.
	 */
	void smsRef() {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("sms:");
		sendIntent.setData(uri);
		sendIntent.putExtra("sms_body", getAppendRefLinkStr("s"));
		startActivity(sendIntent);
	}

	// Referral link: "<salon id>-<referrer id>-<source>" base64-encoded three times
	String genrefLink(String source) {
		// Callers pass m for email, s for SMS, f for Facebook, t for Twitter and o for the generic
		// share and the referrals list, so each channel gets its own link. After encoding, any
		// "%3D%" sequence is removed from the result.
		return "https://referrals.example/getData/referral2_voucherCode/" +
				Globals.base64Encode(
						Globals.base64Encode(
								Globals.base64Encode(Globals.SALON_ID + "-" + refId + "-" + source))
				).replace("%3D%", "");
	}

	String getAppendRefLinkStr(String source) {
		// The greeting names the salon and the referrer; name stays empty until ClientReferInfo
		// loads it.
		return "Hi," + "\n" + genrefLink(source) + "\n" + "You are referred to " + Globals.SALON_NAME + " by " + name + ".\nFill your information and click Submit to get the referral code to your email.";
	}

	/**
	 * Loads the referrer's details on a background thread while a non-cancelable progress dialog
	 * blocks the screen.
	 */
	class ClientReferInfo extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Please wait....");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Salon and client ids are read from stored preferences.
			return ServerMethod.getClientRefInfo(ctx, Globals.REFERRAR_ADD, Globals.loadPreferences(ctx, "slc_id"), Globals.loadPreferences(ctx, "client_id"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				// A missing key or a malformed reply throws JSONException and shows the generic
				// alert through showIosAlertAndGoBack; a false status shows the server's message
				// the same way.
				JSONObject obj = new JSONObject(result);
				boolean st = obj.getBoolean("status");
				if (st) {
					JSONObject referrer_details = obj.getJSONObject("referrer_details");
					JSONObject referral_settings = obj.getJSONObject("referral_settings");
					refTitleStr = referral_settings.getString("referrals_title");
					refDescStr = referral_settings.getString("referrals_description");
					rewardDescStr = referral_settings.getString("reward_description");
					terms = referral_settings.getString("terms_conditions");
					email = referrer_details.getString("email");
					name = referrer_details.getString("name");
					refTitle.setText(Html.fromHtml(refTitleStr));
					// The reward description comes first, then the referral description, joined by
					// an HTML line break and rendered as HTML.
					refText.setText(Html.fromHtml(rewardDescStr + "<br>" + refDescStr));
					totalRef.setText(obj.getString("total_referrals_count"));
					// A dollar sign is put before the server's amount string.
					totalAmount.setText("$" + obj.getString("rewards_total_amount"));
					// Set last, so if any earlier key is missing refId stays empty and the share
					// buttons keep refusing.
					refId = obj.getInt("id") + "";
				} else {
					Utils.showIosAlertAndGoBack((Activity) ctx, "", obj.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlertAndGoBack((Activity) ctx, "", "Some thing went wrong. Please try again later");
			}
		}
	}

	/**
	 * Fetches the referred friends into the static ReferedFriendList.referredFriends and opens that list.
	 * With none, it returns the server's msg so onPostExecute shows it.
	 */
	class getReferedFriends extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReferMain2.this);
			pd.setMessage("Please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String result = ServerMethod.postReferedList(Globals.URL_REFERED_FRIEND_LIST, email);
			try {
				// Cleared before parsing, so a false status or an empty array leaves the list
				// empty and onPostExecute shows the returned msg instead of opening the list.
				ReferedFriendList.referredFriends.clear();
				JSONObject obj = new JSONObject(result);
				boolean st = obj.getBoolean("status");
				String msg = obj.getString("msg");
				if (st) {
					JSONArray array = obj.getJSONArray("referred_persons");
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							ReferObj o = new ReferObj();
							JSONObject object = array.getJSONObject(i);
							String redeem = object.getString("redeemed");
							String addedon = object.getString("added_on");
							String refemail = object.getString("referred_email");
							String refname = object.getString("referred_name");
							String source = object.getString("source");
							o.setRedeem(redeem);
							o.setAddedon(addedon);
							o.setRefered_email(refemail);
							o.setRefered_name(refname);
							o.setSource(source);
							ReferedFriendList.referredFriends.add(o);
						}
						return result;
					} else {
						return msg;
					}
				} else {
					return msg;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Returns the raw reply, which onPostExecute shows as the alert text when no
				// friend was added.
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result == null) {
				Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
			} else {
				// An empty list means result holds the server's msg or raw reply, so it is shown
				// as an alert.
				if (ReferedFriendList.referredFriends.size() == 0) {
					Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, result);
				} else {
					Intent i = new Intent(ReferMain2.this, ReferedFriendList.class);
					startActivity(i);
				}
			}
		}

	}

}
