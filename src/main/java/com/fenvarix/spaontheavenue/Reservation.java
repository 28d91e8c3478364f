/*
 * Lets a user request a new spa appointment, or edit, view or cancel an existing one. The static
 * apptObj and statusInt choose the mode. With no apptObj the form starts empty as a new request.
 * With an apptObj and statusInt 2 or 3 the fields are filled from it, and 3 also locks them.
 * Service and provider picks come back through onActivityResult into selectedServices and
 * selectedStaff, which resetServiceLayout and resetProviderLayout redraw as deletable rows. The
 * date-time dialog checks each time against Globals.salonHours through isSalonOpened. Send or
 * Cancel runs SubmitApptTask, which posts Add, Edit or Delete and turns the reply text into a
 * closing dialog.
 */
package com.fenvarix.spaontheavenue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.fenvarix.spaontheavenue.appointments.ApptObj;
import com.fenvarix.spaontheavenue.appointments.ReservObj;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.constants.ModuleModel;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.events.EventsList;
import com.fenvarix.spaontheavenue.modules.Menu;
import com.fenvarix.spaontheavenue.modules.Specials;
import com.fenvarix.spaontheavenue.network.VolleyRequester;
import com.fenvarix.spaontheavenue.pickerwidget.DateTimePicker;
import com.fenvarix.spaontheavenue.pojos.GetMedSpaSubMenuListVo;
import com.fenvarix.spaontheavenue.pojos.SalonHours;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * onClick below handles the hours, close and microphone views by id; the form buttons get their
 * own anonymous listeners in onCreate.
 */
@SuppressWarnings("deprecation")
public class Reservation extends DynamicPermissionsActivity implements
		View.OnClickListener {
	
	/**
	 * Non-null while the closed-salon alert is showing; showSalonClosedAlert checks it so repeated
	 * time changes do not stack alerts, and the alert's OK button clears it.
	 */
	private Dialog salonClosedAlert;
	private List<GetMedSpaSubMenuListVo> getMedSpaSubMenuListVos;
	/**
	 * Image preview; tapping it offers Delete and View through viewimage.
	 */
	private ImageView profile;
	/**
	 * Base64 JPEG of the current image, sent as the "image" parameter. Null means no image was
	 * picked or loaded, and deleteImage sets it to an empty string.
	 */
	String imageStr;
	Button mPreviewImage;
	/**
	 * Bitmap last shown in the preview; loadPhoto displays it full screen.
	 */
	private Bitmap loadedBitmap;
	// Picasso holds its targets only weakly, so the image target is kept here until it is called.
	private Target imageTarget;
	/**
	 * Limits loadImageFromUrl to one delayed retry after a failed load, for the life of this
	 * screen instance.
	 */
	private boolean imageRetried;
	public static final String TEMP_PHOTO_FILE_NAME = "reqappt.jpg";
	RelativeLayout mDateTimeDialogView;
	DateTimePicker mDateTimePicker;
	private static final int PERMISSION_REQUEST_CODE = 1;
	
	Button send, clear;
	EditText name, email, phone, req, info, speak, providers;
	private Calendar cal;
	private int day;
	private int month;
	private int year;
	private int hour;
	private int minute;
	Context ctx;

	String named, emaild, phoned, provid, infod, reqd;
	Button selectReq, dateTime, provider;

	/**
	 * Request codes matched in onActivityResult; SERVICE_ONE, SERVICE_TWO and SERVICE_THREE share
	 * one branch.
	 */
	int REQUEST_CAMERA = 1, SELECT_FILE = 2, SERVICE_ONE = 3,
			SERVICE_TWO = 200, SERVICE_THREE = 300, PROVIDERS = 4;

	/**
	 * MediaStore row created just before the camera starts; the camera writes the photo there and
	 * the REQUEST_CAMERA branch reads it back, so it must survive until the result arrives.
	 */
	private Uri cameraImageUri;

	LinearLayout servicesLayout, providersLayout;
	String[] date_time;
	File mImagePath = null;
	private final int REQ_CODE_SPEECH_INPUT = 100;
	final int serviceProviderReq =1000;
	TextView tv;
	/**
	 * Calendar of the chosen appointment time; onPrepareDialog pushes it into the picker, and
	 * pressing Set in the date dialog replaces it with the picker's calendar.
	 */
	Calendar c;
	static final int TIME_DIALOG_ID = 0;

	static final int DATE_DIALOG_ID = 1;
	protected ActionBar actionBar;
	/**
	 * Static, so it outlives this screen. onDestroy clears it when the screen finishes, so the next
	 * launch does not reuse the previous appointment.
	 */
	public static ApptObj apptObj;
	/**
	 * Mode for the screen: 1 is a new request (forced by onCreate when apptObj is null), 2 is an
	 * editable existing appointment, and 3 disables every field and hides Send and Clear.
	 */
	public static int statusInt;

	private TextView headerTitle;
	String topTitle;
	/**
	 * 1 means add, 2 means edit, 3 means cancel. SubmitApptTask sends Delete only when this is
	 * 3.
	 */
	static int actionCurrent;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Services chosen so far, in pick order; onActivityResult rejects a second entry with the same
	 * service name.
	 */
	List<ReservObj> selectedServices;
	//Used For MultiStaff to select service
	List<ReservObj> selectedStaff;
	/**
	 * Sent as menu_id to Staff2List by staff().
	 */
	private String menuId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserv);
		// Stays false while this screen is open; onDestroy and onBackPressed set it back to true.
		Globals.fromApptorMenu = false;
		String msg = Globals.loadPreferences(this, "policy_alert_message");
		// The policy text comes from saved preferences; Deny closes the screen, and Agree only
		// dismisses the alert.
		Globals.showAlertAndGoBackPublic(this, "Primary Account Info",
				msg, "Agree", "Deny", new CustomDialogButtonClicksListener() {
					@Override
					public void positiveButtonClick() {

					}

					@Override
					public void negativeButtonClick() {
						finish();
					}
				}).show();

		selectedServices = new ArrayList<>();
		selectedStaff = new ArrayList<>(); //Used For MultiStaff to select service

		SpaHome.datePicker = 0;
		Globals.addDayToCal = true;

		ctx = this;
		servicesLayout = findViewById(R.id.services_layout);
		providersLayout = findViewById(R.id.providers_layout);
		name = findViewById(R.id.name);
		email = findViewById(R.id.email);
		phone = findViewById(R.id.phone);
		req = findViewById(R.id.request);
		info = findViewById(R.id.info);
		providers = findViewById(R.id.providers);
		mPreviewImage = findViewById(R.id.reqappt_pic);
		dateTime = findViewById(R.id.dateTime);
		clear = findViewById(R.id.clear);
		send = findViewById(R.id.send);
		selectReq = findViewById(R.id.request_ser);
		provider = findViewById(R.id.provider);
		profile = findViewById(R.id.profile);
		// An existing appointment with a stored image shows the preview and loads the image, which
		// also fills imageStr so an edit can send it again.
		if (apptObj != null) {
			if (apptObj.getImage() != null && !TextUtils.isEmpty(apptObj.getImage())) {
				profile.setVisibility(View.VISIBLE);
				loadImageFromUrl();
			}
		}
		String top_title = getIntent().getStringExtra("top_title");
		topTitle = top_title;
		if (top_title != null && top_title.length() > 0) {
			headerTitle = findViewById(R.id.header_title);
			headerTitle.setText(top_title);

			// The service string is normalised: a run of two or more '#' collapses to one, then
			// every '#' and '~' becomes ';'. For example "Cut##Color~Facial" becomes
			// "Cut;Color;Facial", which gives three service rows.
			String data = apptObj.getService();
			data = data.replaceAll("(#)\\1{1,}", "$1");
			data = data.replaceAll("#", ";");
			data = data.replace("~", ";");
			List<String> serviceStringArray = new ArrayList<String>(Arrays.asList(data.split(";")));
			for (String serviceStr: serviceStringArray) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService(serviceStr);
				selectedServices.add(reservObj);
			}
			servicesLayout.setVisibility(View.VISIBLE);
			resetServiceLayout();

			// Providers are comma separated; each one becomes a staff row, and rows with empty
			// names stay hidden in resetProviderLayout.
			List<String> serviceProviderArray = new ArrayList<String>(Arrays.asList(apptObj.getServiceProviders().split(",")));
			for (String serviceProviderStr: serviceProviderArray) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService_provider(serviceProviderStr);
				selectedStaff.add(reservObj);
			}
			providersLayout.setVisibility(View.VISIBLE);
			resetProviderLayout();

		}

		findViewById(R.id.addl_title).setVisibility(View.VISIBLE);
		findViewById(R.id.image_title).setVisibility(View.VISIBLE);
		findViewById(R.id.note_title).setVisibility(View.VISIBLE);
		findViewById(R.id.hours).setVisibility(View.VISIBLE);
		mPreviewImage.setVisibility(View.VISIBLE);



		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A launch from a stylist or service screen preselects that entry; both branches take the
		// same menu_id extra.
		String stylist_name = getIntent().getStringExtra("stylist_name");
		String service_name = getIntent().getStringExtra("service_name");
		if (stylist_name != null) {
			ReservObj reservObj = new ReservObj();
			reservObj.setService_provider(stylist_name);
			reservObj.setMenuId(getIntent().getStringExtra("menu_id"));
			selectedStaff.add(reservObj);
			providersLayout.setVisibility(View.VISIBLE);
			resetProviderLayout();
		}
		if (service_name != null) {
			String requested_service_cat = getIntent().getStringExtra("requested_service_cat");
			ReservObj reservObj = new ReservObj();
			reservObj.setService(service_name);
			// Kept so staff() can pass it to Staff2List as service_name.
			selectedServiceStr = service_name;
            reservObj.setMenuId(getIntent().getStringExtra("menu_id"));
			reservObj.setService_type(requested_service_cat);
			selectedServices.add(reservObj);
			servicesLayout.setVisibility(View.VISIBLE);
			resetServiceLayout();
		}

		selectReq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dyService("Service", Globals.menu, SERVICE_ONE);
			}
		});
		dateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the dialog opens, c is reset to the current time plus 60 minutes.
				c = Calendar.getInstance();
				c.add(Calendar.MINUTE, 60);
				showDateTimeDialog();
			}
		});

		req.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewimage();
			}
		});
		provider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mPreviewImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				askForOptions();
			}
		});
		providers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A provider can only be picked after at least one service, because the staff list
				// is tied to the selected service.
				if (selectedServices.size() > 0) {
					Globals.log(this,"menuId : "+menuId);
					dyService("Staff", Globals.staff2, serviceProviderReq);
				} else {
					Utils.showIosAlert((Activity) ctx, "", "Please select service");
				}
			}
		});

		// New request: name and phone are prefilled from the saved review values only when the
		// slc_id preference is non-blank, while email is always prefilled.
		if (apptObj == null) {
			statusInt = 1;
			actionCurrent = 1;
			if (Globals.loadPreferences(ctx, "slc_id").trim().length() > 0) {
				name.setText(Globals.loadPreferences(ctx, "reviewName"));
				phone.setText(Globals.loadPreferences(ctx, "reviewPhone"));

			} else {
				name.setText("");
				phone.setText("");
			}
			email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
			req.setVisibility(View.GONE);
			selectReq.setVisibility(View.VISIBLE);
			provider.setVisibility(View.GONE);
			providers.setVisibility(View.VISIBLE);

			Utils.showIosAlert(this,Globals.SALON_NAME,"Please note, Once you have submitted the Appointment request form," +
					" a representative will contact you within 1 business day to confirm your appointment.");
		}
		
		// Statuses 2 and 3 fill the form from apptObj. Splitting a string always gives at least
		// one element, so the loop runs at least once. Its later statements therefore leave the
		// selector labels showing their placeholder texts, set actionCurrent to 2, and relabel the
		// buttons as Update and Cancel.
		if (statusInt == 2 || statusInt == 3) {
			
			if (apptObj != null) {
				selectReq.setVisibility(View.VISIBLE);
				req.setVisibility(View.GONE);
				provider.setVisibility(View.GONE);
				providers.setVisibility(View.VISIBLE);

				name.setText(apptObj.getName());
				email.setText(apptObj.getEmail());
				phone.setText(apptObj.getPhone());
				req.setText(apptObj.getService());
				selectReq.setText(apptObj.getService());
				info.setText(apptObj.getAddlInfo());
				providers.setText(apptObj.getServiceProviders());
				dateTime.setText(apptObj.getApptDate());
				Picasso.get().load(Globals.IMAGE_UPLOAD + apptObj.getImage())
						.placeholder(R.drawable.loading_icon)
						.into(profile);
				req.setText("Requested Service");
				String selectedService[]  = apptObj.getService().split(";");
				for (int i = 0; i < selectedService.length; i++) {
					ReservObj servicObj = new ReservObj();
					servicObj.setService(selectedService[i]);
					String selectedProviders[]  = apptObj.getServiceProviders().split(",");
					for (int j = 0; j < selectedProviders.length; j++) {
						servicObj.setService_provider(selectedProviders[j]);

					}

					// Status 3 is read only: every input is disabled and both action buttons are
					// hidden.
					if (statusInt == 3) {
						name.setEnabled(false);
						email.setEnabled(false);
						phone.setEnabled(false);
						req.setEnabled(false);
						info.setEnabled(false);
						providers.setEnabled(false);
						dateTime.setEnabled(false);
						send.setVisibility(View.GONE);
						clear.setVisibility(View.GONE);

					}
					actionCurrent = 2;
					selectReq.setText("Select requested service");
					providers.setText("Requested Service Provider(s)");
					send.setText("Update");
					clear.setText("Cancel");
				}
			}

		}

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Services are joined with ';' and providers with ','. Null and empty provider
				// names are removed first, so staff entries [null, "Staff1", "Staff2"] give
				// "Staff1,Staff2".
				named = name.getText().toString().trim();
				emaild = email.getText().toString().trim();
				phoned = phone.getText().toString().trim();
				reqd = "";
				provid = "";

				if (selectedServices.size() > 0) {
					List<String> serviceNamesAL = new ArrayList<>();
					for (ReservObj reservObj: selectedServices) {
						serviceNamesAL.add(reservObj.getService());
					}
					Globals.log(this,"serviceNamesAL : "+serviceNamesAL);
					reqd = TextUtils.join(";", serviceNamesAL);
					Globals.log(this,"reqd : "+reqd);

					List<String> staffNamesAL = new ArrayList<>();
					for (ReservObj reservObj: selectedStaff) {
						staffNamesAL.add(reservObj.getService_provider());
					}
					staffNamesAL.removeAll(Arrays.asList(null,""));
					Globals.log(this,"staffNamesAL : "+staffNamesAL);
					provid = TextUtils.join(",", staffNamesAL);
					Globals.log(this,"provid : "+provid);
				} else {
					Toast.makeText(Reservation.this,"Please select service", Toast.LENGTH_LONG).show();
				}
				
				infod = info.getText().toString().trim();
				// The entered contact details are saved before validation, so even rejected input
				// is used to prefill the next new request.
				Globals.savePreferences(Reservation.this.ctx, "reviewEmail",
						Reservation.this.emaild);
				Globals.savePreferences(Reservation.this.ctx, "reviewName",
						Reservation.this.named);
				Globals.savePreferences(Reservation.this.ctx, "reviewPhone",
						Reservation.this.phoned);
				// The checks run in order and only the first failure is shown. The date check
				// relies on the dateTime placeholder text containing "Select", which
				// getDateTimeStr output never does.
				if (named.equals("")) {
					showToast("Please enter name.");
				} else if (phoned.equals("") || !Globals.isValidMobile(phoned)) {
					showToast("Please enter valid phone number");
				} else if (emaild.equals("") || !Globals.emailValidate(emaild)) {
					showToast("Please enter valid email");
				} else if (reqd.equals("")) {
					showToast("Please select requested service");
				} else if (dateTime.getText().toString().contains("Select")) {
					showToast("Please select date");
				} else {
					
					// With the three nulls dropped, this returns infod unchanged, or "" when it is
					// empty.
					infod = concatinateInfoData(infod, null, null, null);
					// Send adds or edits, also after a refused Cancel left actionCurrent at 3.
					actionCurrent = statusInt == 1 ? 1 : 2;
					// Argument order must match the params indices read in doInBackground: 0 name,
					// 1 email, 2 phone, 3 services, 4 info, 5 providers.
					new SubmitApptTask().execute(named, emaild, phoned,
							reqd, infod, provid);
				}
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Globals.log("statusInt : "+statusInt);
				Globals.log("actionCurrent : "+actionCurrent);
				// For a new request, Clear resets the form and the selections. For an existing
				// appointment the same button is labelled Cancel and sends a Delete request.
				if (statusInt == 1) {
					name.setText("");
					email.setText("");
					phone.setText("");
					req.setText("");
					selectReq.setText("Select requested service");
					info.setText("");
					providers.setText("Requested Service Provider(s)");
					servicesLayout.setVisibility(View.GONE);
					selectedServices.clear();
					providersLayout.setVisibility(View.GONE);
					selectedStaff.clear();
					dateTime.setText("Select the date and time");
					profile.setVisibility(View.GONE);
					imageStr = null;
				} else {
					actionCurrent = 3;
					new SubmitApptTask().execute("");
				}
			}
		});
		c = Calendar.getInstance();
		// In edit mode c starts at the stored appointment time, in the "MM/dd/yyyy hh:mm a" format
		// produced by getDateTimeStr. If parsing fails, c stays at the current time.
		if (statusInt == 2) {
			Date date = new Date();
			try {
				date = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH).parse(apptObj.getApptDate());
				c.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// A new request starts one day ahead of now.
		if (statusInt == 1)
			c.add(Calendar.DATE, 1);

		findViewById(R.id.select_date_text).setVisibility(View.VISIBLE);
		String slc_id = Globals.loadPreferences(ctx, "slc_id");
		if(slc_id.trim().length()>0)
		{

		}
	}

	String selectedServiceStr;

	/**
	 * Needs a connection. The ServicesActivity result returns under SERVICE_ONE, where
	 * onActivityResult appends the chosen service.
	 */
	public void navigateservice(Context ctx, int module_id, int module_index) {
		if (Globals.haveInternet(ctx)) {
			Intent intent = new Intent(ctx, ServicesActivity.class);
			intent.putExtra("module_id", module_id);
			intent.putExtra("services", false);
			Globals.fromApptorMenu = false;
			startActivityForResult(intent, SERVICE_ONE);
		} else {
			Utils.showIosAlert((Activity) ctx, "",
					"Please check your internet connection.");
		}

	}
	
	/**
	 * Loads the stored appointment image into the preview and into imageStr, so an edit re-sends
	 * it. After a failed load it tries once more after 1000 ms.
	 */
	private void loadImageFromUrl() {
		try {
			// The progress dialog is dismissed by both the success and the failure callbacks; a
			// retry opens a new one.
			final ProgressDialog progressDialog = Globals.showProgressDialog(this);
			Globals.log(this,"Globals.IMAGE_UPLOAD+apptObj.getImage() : "+Globals.IMAGE_UPLOAD+apptObj.getImage());
			Picasso.get().load(Globals.IMAGE_UPLOAD + apptObj.getImage())
					.placeholder(R.drawable.loading_icon)
					.into(imageTarget = new Target() {
						@Override
						public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
							// imageStr is filled here so an Edit submit includes the stored image;
							// doInBackground returns early when an edit has a stored image but
							// imageStr is still null.
							imageStr = BitMapToString(bitmap);
							profile.setImageBitmap(bitmap);
							loadedBitmap = bitmap;
							progressDialog.dismiss();
						}

						@Override
						public void onBitmapFailed(Exception e, Drawable errorDrawable) {
							Globals.log(this,"onBitmapFailed().");
							progressDialog.dismiss();
							if (!imageRetried) {
								imageRetried = true;
								recursiveCall();
							}
						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
							// The load is only starting: the dialog stays until it ends.
							Globals.log(this,"onPrepareLoad().");
						}

						private void recursiveCall() {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										loadImageFromUrl();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}, 1000);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectImage() {
		final CharSequence[] items = { "Take from camera", "Our Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The camera branch first inserts an empty MediaStore row and passes its uri as
				// EXTRA_OUTPUT, so the full-size photo is written where onActivityResult can read
				// it.
				if (items[item].equals("Take from camera")) {
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "RequestAppointment");
					values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
					cameraImageUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
					startActivityForResult(intentCamera, REQUEST_CAMERA);
				} else if (items[item].equals("Our Gallery")) {
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
					
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});

		builder.show();
	}

	private void askForOptions() {
		// selectImage runs only once the CAMERA permission is granted, so the gallery choice is
		// also behind that grant.
		requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
			@Override
			public void addRequiredPermissions(LinkedHashSet<String> permissionsList) {
				permissionsList.add(Manifest.permission.CAMERA);
			}

			@Override
			public void onRequestedPermissionsGranted() {
				selectImage();
			}
		});
	}

	private void getMedSpaSubMenuList() {
		// Sends a JSON object request with an empty parameter map; the response is passed to
		// handleGetMedSpaSubMenuList, which only logs it.
		String BASE_URL = "https://api.example/wsmenu/sub_menu_list/826/10282/11720";

		VolleyRequester volleyRequester;
		volleyRequester = new VolleyRequester(this);

		volleyRequester.sendJsonObjectRequest(BASE_URL, new HashMap<String, String>(),
				response -> handleGetMedSpaSubMenuList(response));
	}

	private void handleGetMedSpaSubMenuList(String response) {
		// Code here will run when the volleyRequester finishes.
		Globals.log(this,"response : "+response);
	}

	/**
	 * Joins the non-null, non-empty arguments with commas; ("a", null, "", "b") gives "a,b", and
	 * all-empty input gives "".
	 */
	private String concatinateInfoData(String ... params) {
		List<String> infoList = new ArrayList<>();
		for(String data:params) {
			if( data != null && data.length() > 0 ){
				infoList.add(data);
			}
		}
		return TextUtils.join(",", infoList);
	}

	/**
	 * Choice 1 opens the staff picker and blanks the provider text. Choice 0 shows "Any Service
	 * Provider", hides the provider rows and clears selectedStaff.
	 */
	void multistaff() {

		final CharSequence[] items = { "Any Service Provider", "Staff" };

		AlertDialog.Builder builder =
				new AlertDialog.Builder(this);
		builder.setTitle("Choose a menu to continue");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {

					case 1:
						dyService("Staff", Globals.staff2, serviceProviderReq);
						providers.setText("");
						break;
					case 0: //Any Provider
						providers.setText("Any Service Provider");
						providersLayout.setVisibility(View.GONE);
						selectedStaff.clear();
						break;
					default: break;
				}
			}
		});

		AlertDialog alert = builder.create();


		alert.show();


	}

	/**
	 * Needs a connection; the selected provider comes back under PROVIDERS, carrying the last
	 * picked service name and menuId as filters.
	 */
	void staff(Context ctx, int module_id) {
		if (Globals.haveInternet(ctx)) {
			Log.d("MainActivity", "staff: selectedServiceStr "+selectedServiceStr);
			Intent intent = new Intent(this, Staff2List.class);
			intent.putExtra("fromStaff", false);
			intent.putExtra("title", "Service Providers");
			intent.putExtra("slc_id", "");
			intent.putExtra("module_id", module_id);
			intent.putExtra("service_name", selectedServiceStr);
			intent.putExtra("menu_id", menuId);
			intent.putExtra("fromTeamMenu", false);
			startActivityForResult(intent, PROVIDERS);

		} else {
			Utils.showIosAlert((Activity) ctx, "",
					"Please check your internet connection.");
		}

	}

	void showToast(String txt) {
		Toast.makeText(ctx, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static, so all instances share them; dyService clears and refills them on each call, and the
	 * dialog click reads name and id at the clicked position.
	 */
	static List<String> dynListItems = new ArrayList<String>();
	static List<Integer> dynListvalues = new ArrayList<Integer>();
	static CharSequence[] dynCharSequenceItems;
	static String moduleType = "";

	/**
	 * Builds a menu from list, and moduleType decides what a pick opens. A single entry is acted on
	 * without showing a dialog, and an empty list shows "Not found".
	 */
	void dyService(String type, List<ModuleModel> list, int index_module) {
		moduleType = type;
		Globals.fromApptorMenu = false;
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		// Entry i's name and id go to the same index in both lists, which keeps the clicked
		// position valid for either list.
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getModule_name();
			int value = list.get(i).getModule_id();
			dynListItems.add(name);
			dynListvalues.add(value);
		}

		if (dynListItems.size() > 0) {
			dynCharSequenceItems =
					dynListItems.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", dynCharSequenceItems.length + "");

			// With two or more entries a chooser dialog is shown; with exactly one, the same
			// action runs at once for index 0. The "Gallery" type does nothing in either path.
			if (dynCharSequenceItems.length > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

				builder.setTitle("Choose an option to continue");
				builder.setItems(dynCharSequenceItems,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
							                    int item) {
								// Do something with the selection
								if (moduleType.equals("Service")) {
									navigateservice(ctx,
											dynListvalues.get(item), 0);

								} else if (moduleType.equals("Gallery")) {

								} else if (moduleType.equals("Events")) {

									ctx.startActivity(new Intent(ctx,
											EventsList.class)
											.putExtra(
													"title",
													dynListItems.get(item)
															.toString())
											.putExtra("module_id",
													dynListvalues.get(item)));
								} else if (moduleType.equals("Staff")) {

									staff(ctx, dynListvalues.get(item));
								} else if (moduleType.equals("Specials")) {

									ctx.startActivity(new Intent(ctx,
											Specials.class)
											.putExtra(
													"title",
													dynListItems.get(item)
															.toString())
											.putExtra("module_id",
													dynListvalues.get(item))
											.putExtra("salon_id",
													Globals.SALON_ID));

								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				if (moduleType.equals("Service")) {
					navigateservice(ctx, dynListvalues.get(0), 0);

				} else if (moduleType.equals("Gallery")) {

				} else if (moduleType.equals("Events")) {

					ctx.startActivity(new Intent(ctx, EventsList.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				} else if (moduleType.equals("Staff")) {

					staff(ctx, dynListvalues.get(0));
				} else if (moduleType.equals("Specials")) {

					ctx.startActivity(new Intent(ctx, Specials.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0))
							.putExtra("salon_id", Globals.SALON_ID));

				}
			}
		} else {
			Utils.showIosAlert((Activity) ctx, moduleType, "Not found");
		}

	}

	void multiServices() {

		final CharSequence[] items = { "Salon Menu", "Spa Menu", "HeadMapping\u00c2\u00ae Color Menu" };

		AlertDialog.Builder builder =
				new AlertDialog.Builder(this);
		builder.setTitle("Please choose one");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
				case 1:
				case 2:
					// Choices 0 to 2 set Globals.currentMenuId to 1, 2 or 3 before opening Menu,
					// whose pick returns under SERVICE_ONE.
					Globals.currentMenuId = item + 1;
					Globals.fromApptorMenu = false;
					req.setVisibility(View.GONE);
					startActivityForResult(
							new Intent(Reservation.this, Menu.class),
							SERVICE_ONE);
					break;
				case 3:
					req.setVisibility(View.VISIBLE);
					req.setHint("Enter other requested service");
					selectReq.setText("Other");
					break;
				default:
					break;
				}
			}
		});

		AlertDialog alert = builder.create();


		alert.show();

	
	}

	@Override
	protected void onPrepareDialog(
			int id, Dialog dialog) {
		// Refreshes the picker from c each time the activity prepares a managed dialog.
		mDateTimePicker.updateDateTime(c);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; cancelled pickers leave the selections unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE_SPEECH_INPUT) {
				if (null != data) {
					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// The first recognition result goes into the field that promptSpeechInput
					// stored in speak.
					speak.setText(result.get(0));
				}
			} else if (requestCode == SERVICE_ONE
					|| requestCode == SERVICE_TWO
					|| requestCode == SERVICE_THREE) {
				
				String service_cat = data.getStringExtra("requested_service_cat");
				selectedServiceStr = data.getStringExtra("requested_service");
				Log.d("selected data ", selectedServiceStr);

				// A service whose name exactly matches an existing row triggers a toast and is not
				// added again.
				for (int i = 0; i < selectedServices.size(); i++) {
					if (selectedServices.get(i).getService().equals(selectedServiceStr)) {
						Toast.makeText(ctx,selectedServices.get(i).getService()+" is already selected", Toast.LENGTH_LONG).show();
						return;
					}
				}

				final ReservObj reservObj = new ReservObj();
				reservObj.setService(selectedServiceStr);
				reservObj.setMenuId(data.getStringExtra("menu_id"));
				reservObj.setService_type(service_cat);
				selectedServices.add(reservObj);
				servicesLayout.setVisibility(View.VISIBLE);
				resetServiceLayout();

			} else if (requestCode == PROVIDERS) {
				String pro_name = data.getStringExtra("name");
				Log.d("srinu", pro_name);
				// Same duplicate check for providers, by provider name.
				for (int j = 0; j < selectedStaff.size(); j++) {
					if (selectedStaff.get(j).getService_provider().equals(pro_name)) {
						Toast.makeText(ctx,selectedStaff.get(j).getService_provider()+" is already selected", Toast.LENGTH_LONG).show();
						return;
					}
				}

				final ReservObj reservObj = new ReservObj();
				reservObj.setService_provider(pro_name);
				selectedStaff.add(reservObj);
				providersLayout.setVisibility(View.VISIBLE);
				resetProviderLayout();

			} else if (requestCode == REQUEST_CAMERA) {
				if (resultCode == Activity.RESULT_OK) {
					Bitmap bm = null;
					try {
						// The full-size photo is read from cameraImageUri, shown, and encoded into
						// imageStr for upload.
						bm = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);
						loadedBitmap = bm;
						profile.setVisibility(View.VISIBLE);
						profile.setImageBitmap(bm);
						imageStr = BitMapToString(bm);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == SELECT_FILE) {
				// SELECT_PICTURE
				Bitmap bm = null;
				Uri imageUri = data.getData();
				
				try {
					// The picked gallery image is decoded, shown and encoded in the same way as a
					// camera photo.
					bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
					loadedBitmap = bm;
					profile.setVisibility(View.VISIBLE);
					profile.setImageBitmap(bm);
					imageStr = BitMapToString(bm);

				} catch (IOException e) {
					System.out.println(e);
				}
			}

		}

	}

	/**
	 * Returns the DATA column of the first row for uri.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Encodes as JPEG at quality 100, then Base64 with DEFAULT flags, which wraps lines; the
	 * result is sent as the image parameter.
	 */
	public String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog, doInBackground makes one server call,
	 * and onPostExecute maps the reply text to a message.
	 */
	private class SubmitApptTask extends AsyncTask<String, Integer, String> {
		boolean finishScreen;
		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			String message = "";
			finishScreen = false;
			// The order of checks decides the outcome: a reply containing both "not" and
			// "cancelled" reaches the "not" branch first and gets the call-us message. Only the
			// Inserted/Updated and cancelled branches close the screen.
			if (result.contains("Inserted") || result.contains("Updated")) {
				message = "We will be in touch within 1 business day of receiving your request to confirm your appointment.";
				finishScreen = true;
			} else if (result.contains("not") || result.contains("Not")) {
				message = "Please call us to cancel or change this appointment.";

			} else if (result.contains("Salon Closed")) {
				message = "Salon Closed. Please select another day";
			} else if  (result.contains("cancelled")) {
				message = "Your appointment is cancelled";
				finishScreen = true;
			} else {
				message = "Error occured. Please try again.";
			}
			new CustomDialog(Reservation.this)
					.title(Globals.SALON_NAME)
					.message(message)
					.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
						@Override
						public void positiveButtonClick(CustomDialog dialog) {
							// In edit mode (statusInt 2), RESULT_OK is set on every OK tap,
							// whatever the reply.
							if (result.contains("Updated") || statusInt == 2) {
								Intent i = new Intent();
								setResult(RESULT_OK, i);
							}
							if (finishScreen) {
								finish();
							}
						}
					})
					.show();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Reservation.this);
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();

		}

		@Override
		protected String doInBackground(String... params) {
			ServerMethod ser = new ServerMethod();
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

			// actionCurrent is 3 only after the Cancel button; otherwise statusInt chooses Add
			// (empty appoinmentId) or Edit (appointment_id from apptObj).
			if (actionCurrent != 3) {
				if (statusInt == 1) {
					param.add(new BasicNameValuePair("action", "Add"));
					param.add(new BasicNameValuePair("appoinmentId", ""));
				} else {
					param.add(new BasicNameValuePair("action", "Edit"));
					param.add(new BasicNameValuePair("appointment_id",
							apptObj.getApptId()));
				}

				// A null imageStr on an appointment with a stored image gives an empty reply
				// without any request, and onPostExecute shows the generic error. Without a stored
				// image, no image parameter is sent.
				if (imageStr != null) {
					param.add(new BasicNameValuePair("image", imageStr));
				} else if (apptObj != null && apptObj.getImage() != null
						&& !TextUtils.isEmpty(apptObj.getImage())) {
					return "";
				}

				param.add(new BasicNameValuePair("name", params[0]));
				param.add(new BasicNameValuePair("email", params[1]));
				param.add(new BasicNameValuePair("phone", params[2]));
				param.add(new BasicNameValuePair("service", params[3]));
				// The date is read from the button text, in getDateTimeStr's format or the text
				// loaded from apptObj.
				param.add(new BasicNameValuePair("appdate", dateTime.getText().toString()));// date
				param.add(new BasicNameValuePair("info", params[4]));
				param.add(new BasicNameValuePair("user_device_type", "Android"));
				param.add(new BasicNameValuePair("service_providers", params[5]));
				param.add(new BasicNameValuePair("udid", ServerMethod.getUdid()));

				Log.d("!!!!!!!********", param + "");

				// The endpoint is Globals.APPT_ADD_DYN followed by the saved apptid preference and
				// a slash; cancelAppt below uses the same URL.
				return ser.addEditAppt(
						Globals.APPT_ADD_DYN
								+ Globals.loadPreferences(ctx, "apptid") + "/",
						param);
			} else {
				// Delete sends only the action, the shown date and the appointment id.
				param.add(new BasicNameValuePair("action", "Delete"));
				param.add(new BasicNameValuePair("appdate", dateTime.getText().toString()));
				param.add(new BasicNameValuePair("appointment_id",
						apptObj.getApptId()));
				String result = ser.cancelAppt(
						Globals.APPT_ADD_DYN
								+ Globals.loadPreferences(ctx, "apptid") + "/",
						param);
				// Any non-empty reply without "not", "Not" or "rror" is rewritten to "cancelled",
				// which onPostExecute treats as success. An empty reply (server not reached or
				// answering with an error status) or an error text is shown as an error.
				if (result.contains("not") || result.contains("Not")) {

				} else if (!TextUtils.isEmpty(result) && !result.contains("rror")) {
					result = "cancelled";
				}

				return result;
			}

		}

	}


	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows the saved hours text, or a fallback message when none is stored.
		case R.id.hours:
			if (Globals.loadPreferences(ctx, "hours").length() > 0) {
				Utils.showIosAlert((Activity) ctx, "",
						Globals.loadPreferences(ctx, "hours"));
			} else {
				Utils.showIosAlert((Activity) ctx, "",
						"No salon hours available.");
			}

			break;
		case R.id.close:
			finish();
			break;
		// Each microphone fills its own field through promptSpeechInput.
		case R.id.name_mic:
			promptSpeechInput(name, "Your Name");
			break;
		case R.id.email_mic:
			promptSpeechInput(email, "Email Address");
			break;
		case R.id.phone_mic:
			promptSpeechInput(phone, "Phone Number");
			break;
		case R.id.req_service_mic:
			promptSpeechInput(req, "Requested Service");
			break;
		case R.id.info_mic:
			promptSpeechInput(info, "Additional Information");
			break;
		case R.id.req_providers_mic:
			promptSpeechInput(providers, "Requested Service Provider(s)");

			break;
		default:
			break;
		}
	}

	private void promptSpeechInput(EditText edt, String s) {
		// The target field is remembered here, because the result arrives later in
		// onActivityResult.
		speak = edt;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say " + s);

		// Devices without a speech recognizer get a toast instead.
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.speech_not_supported), Toast.LENGTH_SHORT)
					.show();
		}
	}

	void deleteImage() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				Reservation.this);
		builder.setTitle("Delete Image ?");
		builder.setMessage("Are you sure you want to delete this Images?");
		builder.setPositiveButton("DELETE", (dialog, which) -> {
			try {
				profile.setVisibility(View.GONE);
				// An empty string, not null, makes doInBackground send an empty image value
				// instead of taking the stored-image check.
				imageStr = "";


			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		builder.setNegativeButton("CANCEL", (dialog, which) -> {
			dialog.dismiss();

		});

		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	private void loadPhoto() {

		// Full-screen, untitled, transparent dialog showing loadedBitmap.
		final Dialog dialog = new Dialog(Reservation.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		dialog.setContentView(R.layout.custom_fullimage_dialoge);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		final ImageView fullimage = (ImageView) dialog
				.findViewById(R.id.fullimage);
		ImageView btn_cancel = (ImageView) dialog
				.findViewById(R.id.btn_cancel);

		fullimage.setImageBitmap(loadedBitmap);
		// PhotoViewAttacher adds pinch-zoom and pan to the full image view.
		PhotoViewAttacher attacher = new PhotoViewAttacher(fullimage);
		fullimage.requestLayout();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Delete asks for confirmation through deleteImage; View opens loadPhoto.
	 */
	private void viewimage() {

		final CharSequence[] items = { "Delete", "View", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(
				Reservation.this);
		builder.setTitle("Choose to continue");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Delete")) {
					deleteImage();

				} else if (items[item].equals("View")) {
					loadPhoto();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
	
	/**
	 * Builds "MM/dd/yyyy hh:mm AM|PM" with zero padding, and hours above 12 drop by 12. For
	 * example 14:05 gives "02:05 PM", and 12:30 keeps "12:30 PM".
	 */
	static String getDateTimeStr(Calendar c) {
		int year, month, day, hours, mins;
		String monthStr, dayStr, minsStr;
		
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH)+1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hours = c.get(Calendar.HOUR_OF_DAY);
		mins = c.get(Calendar.MINUTE);
		
		StringBuilder sb = new StringBuilder();
		
		monthStr = String.valueOf(month);
		dayStr = String.valueOf(day);
		minsStr = String.valueOf(mins);
		
		sb.append((monthStr.length()==1)?"0"+monthStr:monthStr);
		sb.append("/");
		sb.append((dayStr.length()==1)?"0"+dayStr:dayStr);
		sb.append("/");
		sb.append(year);
		sb.append(" ");
		
		String hoursStr = hours>12?String.valueOf(hours-12):String.valueOf(hours);
		hoursStr = (hoursStr.length()==1)?"0"+hoursStr:hoursStr;
		minsStr = (minsStr.length()==1)?"0"+minsStr:minsStr;
		
		sb.append(hoursStr);
		sb.append(":");
		sb.append(minsStr);
		sb.append(" ");
		sb.append(c.get(Calendar.AM_PM)==Calendar.AM?"AM":"PM");
		
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Kept when the screen is only recreated (rotation), so it stays in edit mode.
		if (isFinishing())
			apptObj=null;
		Globals.log(Reservation.this.ctx,"Globals.fromApptorMenu : "+Globals.fromApptorMenu);
		// Marks that the user has left this screen.
		Globals.fromApptorMenu=true;
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has finished the screen.
		Globals.fromApptorMenu = true;
	}
	
    private void startCropImageActivity(Uri imageUri) {
        // Opens the crop screen with guidelines and multi-touch for imageUri.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    
	/**
	 * Rebuilds every row from selectedServices; each delete button is tagged with its index.
	 */
	void resetServiceLayout() {
		servicesLayout.removeAllViews();

		for (int i = 0; i < selectedServices.size(); i++) {
			View child = getLayoutInflater().inflate(R.layout.reserv_service_layout, null);

			TextView itemName = ((TextView)child.findViewById(R.id.service_name));
			itemName.setText(selectedServices.get(i).getService());

			ImageView deleteViewButton = ((ImageView)child.findViewById(R.id.delete_service));
			deleteViewButton.setTag(i);

			deleteViewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// After a removal the whole list is rebuilt, so the tags are renumbered.
					// Deleting index 1 of [A, B, C] leaves [A, C] tagged 0 and 1.
					int index = (Integer) v.getTag();
					selectedServices.remove(index);

					v.setTag(null);

					resetServiceLayout();
					// Provider rows are redrawn as well when a service is removed.
					resetProviderLayout();
				}
			});

			servicesLayout.addView(child);
		}
	}

	/**
	 * Rebuilds provider rows the same way; hidden rows still use an index.
	 */
	void resetProviderLayout() {
		providersLayout.removeAllViews();

		for (int i = 0; i < selectedStaff.size(); i++) {
			View child = getLayoutInflater().inflate(R.layout.reserv_service_layout, null);

			TextView itemName = ((TextView) child.findViewById(R.id.service_name));
			itemName.setText(selectedStaff.get(i).getService_provider());

			ImageView deleteViewButton = ((ImageView) child.findViewById(R.id.delete_service));
			deleteViewButton.setTag(i);

			deleteViewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int index = (Integer) v.getTag();
					selectedStaff.remove(index);

					v.setTag(null);

					resetProviderLayout();
				}
			});
			// Entries without a provider name stay hidden
			if(selectedStaff.get(i).getService_provider()==null || selectedStaff.get(i).getService_provider().length()==0 ||
					selectedStaff.get(i).getService_provider().equals("null"))
			{
				child.setVisibility(View.GONE);
			}
			providersLayout.addView(child);
		}
	}

	/**
	 * Needs at least one selected service, since it logs the first entry's type; a pick reads the
	 * service at the same index.
	 */
	void showSelectedServices() {

		List<String> items = new ArrayList<>();
		for (ReservObj reservObj : selectedServices) {
			items.add(reservObj.getService());
		}
		Log.d("datalist","cat_id  "+selectedServices.get(0).getService_type());

		AlertDialog.Builder builder =
				new AlertDialog.Builder(this);
		builder.setTitle("Select Service to Choose Service Provider");
		builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent staffIntent = new Intent(Reservation.this, Staff2List.class);
				staffIntent.putExtra("fromStaff", false);
				staffIntent.putExtra("title", "Service Providers");
				staffIntent.putExtra("slc_id", "");
				staffIntent.putExtra("service_cat", selectedServices.get(item).getService_type());//service cat id
				staffIntent.putExtra("service", selectedServices.get(item).getService());
			}
		});

		AlertDialog alert = builder.create();


		alert.show();
	}


	private void showDateTimeDialog() {
		// Create the dialog
		final Dialog mDateTimeDialog = new Dialog(this);
		// Inflate the root layout
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		// Grab widget instance
		mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		// Last time picked while the salon was open
		final Calendar validCalInstance = Calendar.getInstance();
		validCalInstance.setTime(mDateTimePicker.mCalendar.getTime());

		// Time changes are debounced through runOnTimer, so the open-hours check runs only after
		// the spinner settles.
		mDateTimePicker.getTimePicker().setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, final int hourOfDay, final int minute) {
				runOnTimer(new Runnable() {
					@Override
					public void run() {
						Utils.log(this, "hourOfDay : "+hourOfDay);
						Utils.log(this, "minute : "+minute);

						mDateTimePicker.mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mDateTimePicker.mCalendar.set(Calendar.MINUTE, minute);
						Utils.log(this, "isSalonOpened(mDateTimePicker.mCalendar) : "+isSalonOpened(mDateTimePicker.mCalendar));

						if (!isSalonOpened(mDateTimePicker.mCalendar)) {
							showSalonClosedAlert();
						} else {
							// Records the last time that passed the open-hours check.
							validCalInstance.setTime(mDateTimePicker.mCalendar.getTime());
						}
					}
				});
			}
		});

		mDateTimeDialogView.findViewById(R.id.SetDateTime)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// The open-hours check is repeated on Set, because the debounced check may
						// not have run yet.
						if (!isSalonOpened(mDateTimePicker.mCalendar)) {
							showSalonClosedAlert();
						} else {
							mDateTimePicker.clearFocus();

							// c now refers to the picker's own calendar object, and the button
							// shows it formatted by getDateTimeStr.
							c = mDateTimePicker.mCalendar;
							dateTime.setText(getDateTimeStr(c));
							mDateTimeDialog.dismiss();
						}
					}
				});
		// Cancel the dialog when the "Cancel" button is clicked
		mDateTimeDialogView.findViewById(R.id.CancelDialog)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimeDialog.cancel();
					}
				});

		// Reset Date and Time pickers when the "Reset" button is clicked
		mDateTimeDialogView.findViewById(R.id.ResetDateTime)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimePicker.reset();
					}
				});
		// Setup TimePicker
		mDateTimePicker.setIs24HourView(false);
		// No title on the dialog window
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the dialog content view
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		// Display the dialog
		mDateTimeDialog.show();
	}

	/**
	 * Replaced on every call, so only the newest scheduled task can run.
	 */
	Timer timer = new Timer();
	private void runOnTimer(final Runnable runnable) {
		// Cancelling the previous timer drops any pending task. Changes at 0, 200 and 400 ms run
		// only the last one, at 900 ms.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on a background thread, so the work is posted to the UI thread.
				runOnUiThread(runnable);
			}
		}, 500);
	}

	private void showSalonClosedAlert() {

		// Only one alert exists at a time; the OK callback clears the field so a later closed time
		// can show it again.
		if (salonClosedAlert == null) {
			salonClosedAlert = Utils.generateIosDialog(this,
					getString(R.string.app_name),
					"The Salon is Closed on this time.\nPlease select a different time.",
					"OK",
					null,
					new CustomDialogButtonClicksListener() {
						@Override
						public void positiveButtonClick() {
							salonClosedAlert = null;
						}

						@Override
						public void negativeButtonClick() {

						}
					},
					-1);
			salonClosedAlert.show();
		}
	}

	/**
	 * Finds the first Globals.salonHours entry whose day name matches the weekday in English,
	 * ignoring case. Only time of day is compared, and both bounds count: with hours 09:00 AM to
	 * 06:00 PM, 06:00 PM is open and 06:01 PM is closed.
	 */
	private boolean isSalonOpened(Calendar calendar) {
		try {
			SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
			String weekName = dayNameFormat.format(calendar.getTime());
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			String time = timeFormat.format(calendar.getTime());

			for (SalonHours salonHours: Globals.salonHours) {
				if (salonHours.getMday().toLowerCase().equals(weekName.toLowerCase())) {
					Utils.log(this, "weekName : "+weekName);
					Utils.log(this, "time : "+time);
					Utils.log(this, "salonHours.getMday() : "+salonHours.getMday());
					Utils.log(this, "salonHours.getStart_time() : "+salonHours.getStart_time());
					Utils.log(this, "salonHours.getEnd_time() : "+salonHours.getEnd_time());

					return (timeFormat.parse(time).compareTo(timeFormat.parse(salonHours.getStart_time())) >= 0)
							&& (timeFormat.parse(time).compareTo(timeFormat.parse(salonHours.getEnd_time())) <= 0);
				}
			}

		} catch (ParseException e) {
			// An unparsable hours string counts as closed, as does a day with no entry.
			e.printStackTrace();
		}
		return false;
	}
}
