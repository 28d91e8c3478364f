/*
 * Shows one staff member's profile, built from a Staff2Obj passed in the "staff2Obj" intent extra
 * and kept in a static field. onCreate fills the text and Picasso images and chooses what the book
 * button does from the salon's booking types and the staff member's requestApptType. It also
 * refills GalleryUrlActivity's static lists, which showGallery later reads. Product image clicks
 * go through onClick to showProduct. The public View-taking methods show the portfolio, the hours
 * and a share task. Booking without a stored "slc_id" sends the user to a login screen first.
 */
package com.fenvarix.spaontheavenue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spaontheavenue.async.DownloadImageTask;
import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.gallery.GalleryUrlActivity;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.spaontheavenue.integration.CustomLogin;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Staff2 extends DynamicPermissionsActivity implements
		View.OnClickListener {
	/**
	 * Static, so it holds whichever staff member was opened last; each onCreate replaces it from
	 * the intent.
	 */
	public static Staff2Obj staff2Obj;

	TextView staff_name, staff_title, staff_desc, prod1, prod2, prod3, prod4,
			hours;
	ImageView prod1_image, prod2_image, prod3_image, prod4_image, ivBook;
	ImageView profile_pic;
	Context ctx;

	@Override
	protected String getActivityTitle() {
		return getString(R.string.profile);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmyprofile);
		ctx = this;

		try {
			// The background image URL is the "staff_back_image" key of the JSON stored under
			// "salon_information_modules". Bad JSON or a missing key is only logged, and the
			// default background stays.
			LibGlobals.setImageFromUrl(this,new JSONObject(Utils.loadPreferences(this,"salon_information_modules")).getString("staff_back_image"), findViewById(R.id.ll_profile));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (getSupportActionBar() != null) {
			/** Showing the back button in action bar **/
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			/** Showing the custom action bar title **/
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setTitle(getActivityTitle());
		}

		// The extra must be present, since the following lines dereference staff2Obj without a
		// null check.
		staff2Obj = (Staff2Obj) getIntent().getSerializableExtra("staff2Obj");
		Header header = findViewById(R.id.header);

		Utils.log(this, "staff2Obj.getName() : " + staff2Obj.getName());

		header.setActivityAndTitle(Staff2.this, staff2Obj.getName());
		// The header still receives the name but is hidden. The action bar, set up above, shows
		// the title instead.
		header.setVisibility(View.GONE);
		staff_name = findViewById(R.id.staff_name);
		staff_title = findViewById(R.id.staff_title);
		staff_desc = findViewById(R.id.staff_desc);
		prod1 = findViewById(R.id.prod_text1);
		prod2 = findViewById(R.id.prod_text2);
		prod3 = findViewById(R.id.prod_text3);
		prod4 = findViewById(R.id.prod_text4);
		ivBook = findViewById(R.id.iv_book);

		findViewById(R.id.iv_portfolio).setVisibility(
				Globals.showPortfolioIcon(ctx,
						staff2Obj.getShowPortfolioForStaff()) ? View.VISIBLE
						: View.GONE);

		prod1_image = findViewById(R.id.prod_image1);
		prod2_image = findViewById(R.id.prod_image2);
		prod3_image = findViewById(R.id.prod_image3);
		prod4_image = findViewById(R.id.prod_image4);

		profile_pic = findViewById(R.id.profile_pic);

		Globals.log(this,
				"Globals.getBookingTypes(this) : "
						+ LibGlobals.getBookingTypes(this));

		// Book button rules, checked in order. "No" hides it. Both booking types with type "3"
		// open Globals.appts with "staff@" plus the name. "Book Online" with type "1" or "3" opens
		// the web or online flow. "Request a new Appt" with type "2" or "3" opens Reservation.
		// Otherwise it is hidden. Example: type "3" with only "Book Online" enabled takes the
		// second branch.
		if (staff2Obj.show_staff_request_appt.equalsIgnoreCase("No")) {
			ivBook.setVisibility(View.GONE);
		} else {
			ivBook.setVisibility(View.VISIBLE);
			Utils.log(this, "bookAppointment().");

			if (LibGlobals.getBookingTypes(ctx).contains("Book Online")
					&& LibGlobals.getBookingTypes(ctx).contains(
							"Request a new Appt")
					&& staff2Obj.requestApptType.equals("3")) {
				ivBook.setOnClickListener(v -> Globals.appts(ctx, false,
						"staff@" + staff2Obj.getName(), "", ""));
			} else if (LibGlobals.getBookingTypes(ctx).contains("Book Online")
					&& (staff2Obj.requestApptType.equals("1") || staff2Obj.requestApptType
							.equals("3"))) {
				ivBook.setOnClickListener(v -> {
					// A stored appt_url opens in a web view. Without one, the static bookOnline
					// decides between the booking screens and login.
					String appt_url = Globals.loadPreferences(ctx, "appt_url");
					if (appt_url.length() > 0)
						SpaHome.loadUrlInWebView(ctx, "Book Online", appt_url);
					else
						bookOnline(Staff2.this);
				});
			} else if (LibGlobals.getBookingTypes(ctx).contains(
					"Request a new Appt")
					&& (staff2Obj.requestApptType.equals("2") || staff2Obj.requestApptType
							.equals("3"))) {
				ivBook.setOnClickListener(v -> {
					Intent i = new Intent(ctx, Reservation.class);
					i.putExtra("stylist_name", staff2Obj.getName());
					startActivity(i);
				});
			} else {
				ivBook.setVisibility(View.GONE);
			}
		}

		staff_name.setText(staff2Obj.getName());
		staff_title.setText(staff2Obj.getDesignation());
		// The description may contain HTML markup, which Html.fromHtml renders as styled text.
		staff_desc.setText(Html.fromHtml(staff2Obj.getDescription()));
		prod1.setText(staff2Obj.getProduct1_name());
		prod2.setText(staff2Obj.getProduct2_name());
		prod3.setText(staff2Obj.getProduct3_name());
		prod4.setText(staff2Obj.getProduct4_name());

		// Blank URLs are skipped so the image views keep their layout default. The profile picture
		// is cropped to fill 500x500, while product images are fitted whole inside 200x200.
		if (staff2Obj.getImage().trim().length() > 0)
			Picasso.get().load(staff2Obj.getImage())
					.placeholder(R.drawable.loading_icon).resize(500, 500)
					.centerCrop().into(profile_pic);
		if (staff2Obj.getProduct1().trim().length() > 0)
			Picasso.get().load(staff2Obj.getProduct1())
					.placeholder(R.drawable.loading_icon).resize(200, 200)
					.centerInside().into(prod1_image);
		if (staff2Obj.getProduct2().trim().length() > 0)
			Picasso.get().load(staff2Obj.getProduct2())
					.placeholder(R.drawable.loading_icon).resize(200, 200)
					.centerInside().into(prod2_image);
		if (staff2Obj.getProduct3().trim().length() > 0)
			Picasso.get().load(staff2Obj.getProduct3())
					.placeholder(R.drawable.loading_icon).resize(200, 200)
					.centerInside().into(prod3_image);
		if (staff2Obj.getProduct4().trim().length() > 0)
			Picasso.get().load(staff2Obj.getProduct4())
					.placeholder(R.drawable.loading_icon).resize(200, 200)
					.centerInside().into(prod4_image);

		// The gallery lists are static on GalleryUrlActivity. They are emptied for every staff
		// member, so an empty gallery value never shows the previous profile's portfolio.
		String galleryUrls = staff2Obj.getGallery_url();
		GalleryUrlActivity.items = new ArrayList<>();
		GalleryUrlActivity.itemNames = new ArrayList<>();
		GalleryUrlActivity.itemdesc = new ArrayList<>();
		if (!TextUtils.isEmpty(galleryUrls)) {
			// The gallery value is a comma-separated URL list. Each URL gets an empty name and
			// description, so the three lists stay the same length. Example: "a,b" gives two
			// items.
			String[] urls = galleryUrls.split(",");
			for (int y = 0; y < urls.length; y++) {
				GalleryUrlActivity.items.add(urls[y]);
				GalleryUrlActivity.itemNames.add("");
				GalleryUrlActivity.itemdesc.add("");
			}
		}

		// The product section is hidden only when all eight product URLs and names are empty or
		// null.
		if (isProductsEmpty(staff2Obj)) {
			findViewById(R.id.ll_products).setVisibility(View.GONE);
		}

	}

	private boolean isProductsEmpty(Staff2Obj staff) {
		String[] values = { staff.getProduct1(),
				staff.getProduct1_name(), staff.getProduct2(),
				staff.getProduct2_name(), staff.getProduct3(),
				staff.getProduct3_name(), staff.getProduct4(),
				staff.getProduct4_name() };

		for (String str : values) {
			if (str != null && !TextUtils.isEmpty(str))
				return false;
		}

		return true;
	}

	/**
	 * Sets LOGIN_TYPE to 3. A non-blank "slc_id" goes straight to BookOnline. Otherwise
	 * LOGIN_SCREEN_TYPE == 1 picks BookLogin and any other value picks CustomLogin.
	 */
	void bookOnline() {
		Globals.LOGIN_TYPE = 3;
		if (Globals.loadPreferences(ctx, "slc_id").trim().length() > 0) {
			Intent i = new Intent(ctx, BookOnline.class);
			startActivity(i);
			return;
		}
		if (Globals.LOGIN_SCREEN_TYPE == 1) {
			Intent i = new Intent(ctx, BookLogin.class);
			startActivity(i);
		} else {
			Intent i = new Intent(ctx, CustomLogin.class);
			startActivity(i);
		}
	}

	/**
	 * Same rules as the instance version, except that a stored "slc_id" also checks "ui_type". "0"
	 * (any case) opens BookOnline, and any other value opens MianOBPageIndicatorActivity.
	 */
	public static void bookOnline(Context context) {
		Globals.LOGIN_TYPE = 3;
		if (Globals.loadPreferences(context, "slc_id").trim().length() > 0) {
			if (Globals.loadPreferences(context, "ui_type").equalsIgnoreCase("0")) {
				Intent i = new Intent(context, BookOnline.class);
				context.startActivity(i);
			}else{
				context.startActivity(new Intent(context, MianOBPageIndicatorActivity.class));
			}

		} else {
			if (Globals.LOGIN_SCREEN_TYPE == 1) {
				Intent i = new Intent(context, BookLogin.class);
                context.startActivity(i);
			} else {
				Intent i = new Intent(context, CustomLogin.class);
				context.startActivity(i);
			}
		}
	}

	/**
	 * Does nothing when no appt_url is stored.
	 */
	public void requestAppt() {
		String appt_url = Globals.loadPreferences(ctx, "appt_url");
		if (appt_url.length() == 0)
			return;
		Globals.loadUrlInWebView(ctx, "Book Online", appt_url);
	}

	void multiOnlineAppt() {
		AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(ctx);
		alertDlgBuilder.setTitle("Please choose one");

		CharSequence[] options;
		options = new CharSequence[2];
		options[0] = "Book Online";
		options[1] = "Request a new Appt";

		alertDlgBuilder.setItems(options,
				(dialog, which) -> {
                    // The index matches the options array: 0 is "Book Online", 1 is "Request a new
                    // Appt".
                    switch (which) {
                        case 0:
                            String appt_url = Globals.loadPreferences(ctx, "appt_url");
                            if (appt_url.length() > 0)
                                SpaHome.loadUrlInWebView(ctx, "BookOnline", appt_url);
                            else
                                bookOnline(Staff2.this);
                            break;
                        case 1: {
                            Intent i = new Intent(ctx, Reservation.class);
                            i.putExtra("stylist_name", staff2Obj.getName());
                            startActivity(i);
                            break;
                        }
                    }
                });

		AlertDialog alertDlg = alertDlgBuilder.create();
		alertDlg.show();
	}

	@Override
	public void onClick(View v) {

		// Each product image maps to its own URL, name and position "1" to "4". Other view ids are
		// ignored.
		switch (v.getId()) {
		case R.id.prod_image1:
			showProduct(staff2Obj.getProduct1(), staff2Obj.getProduct1_name(),
					"1");
			break;
		case R.id.prod_image2:
			showProduct(staff2Obj.getProduct2(), staff2Obj.getProduct2_name(),
					"2");
			break;
		case R.id.prod_image3:
			showProduct(staff2Obj.getProduct3(), staff2Obj.getProduct3_name(),
					"3");
			break;
		case R.id.prod_image4:
			showProduct(staff2Obj.getProduct4(), staff2Obj.getProduct4_name(),
					"4");
			break;

		default:
			break;
		}

	}

	void showProduct(String image, String name, String count) {
		// Clicking a product with no image URL does nothing.
		if (image.length() == 0)
			return;

		// The staff id travels with the product so StaffProduct knows whose product it shows.
		StaffProduct.navigate(this, name, image, count.trim(), staff2Obj.getStaff_id());
	}

	public void showGallery(View view) {
		Utils.log(this, "showGallery().");
		Utils.log(this, "GalleryUrlActivity.items : "
				+ GalleryUrlActivity.items);
		Utils.log(this, "GalleryUrlActivity.items.size() : "
				+ GalleryUrlActivity.items.size());
		// Reads the lists onCreate rebuilt, so an empty gallery value shows the "no attachments"
		// alert instead of opening the gallery.
		if (GalleryUrlActivity.items.size() != 0) {
			Intent i = new Intent(this, GalleryUrlActivity.class);
			this.startActivity(i);
		} else
			Utils.showIosAlert(this, getString(R.string.portfolio),
					getString(R.string.There_are_no_attachments_currently),
					true);
	}

	public void showHours(View view) {
		Utils.log(this, "showHours().");
		// The staff member's own hours value is handed to the shared salon-hours alert.
		LibGlobals.showSalonHoursAlert(this, staff2Obj.getHours());
	}

	public void shareProfile(View view) {
		Utils.log(this, "shareProfile().");
		// The task receives the whole staff object, so it has the profile's data for sharing.
		new DownloadImageTask(this, staff2Obj).execute();

	}

}
