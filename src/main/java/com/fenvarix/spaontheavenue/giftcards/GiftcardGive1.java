/*
 * Collects a gift card order (recipient, sender, message, delivery by email, pickup or mail, and a
 * card picture), prices it, and hands it to a payment step. A policy dialog opens first. Agreeing
 * runs GetDropDownValues, which loads the salon's gift card settings into this screen's fields and
 * shared statics: amounts, discount tiers, shipping cost, images, promo flag and payment gateway.
 * The Next handler checks the form, writes the order into static fields of GiftcardV2Model, and
 * works out the price from tiers, shipping and any promo percentage. It then starts an Amex page,
 * PayPal's PaymentActivity or GiftcardGive2, chosen by Globals.PAYMENT_METHOD. Camera or gallery
 * pictures pass through a temp file and CropImage, and payment results come back in
 * onActivityResult, which stores the transaction id and runs GiftcardGive2.SendToServer.
 */
package com.fenvarix.spaontheavenue.giftcards;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.giftcard2.GiftcardV2Model;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.imagecrop.CropImage;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;
import com.fenvarix.spaontheavenue.pickerwidget.DateTimePicker;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftcardGive1 extends DynamicPermissionsActivity {
    private static final String CONFIG_ENVIRONMENT = "live";
    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 0;
    /**
     * Request codes that onActivityResult dispatches on. The Amex page uses 444 and PayPal uses 0,
     * so these values must stay distinct from those two.
     */
    public static final int REQUEST_CODE_GALLERY = 0x2;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x3;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x4;
    public static final String TAG = "MainActivity";
    /**
     * Name of the single temp file that camera capture, gallery copy and cropping all share;
     * mFileTemp points to it in the app's external Pictures folder.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    Uri mImageCaptureUri;
    private File mFileTemp;
    /**
     * Seeds the send-date picker, and is replaced by the picker's calendar when Set is pressed, so
     * reopening the dialog shows the last chosen date.
     */
    Calendar c;
    Context ctx;
    DateTimePicker mDateTimePicker;
    protected ActionBar actionBar;
    RelativeLayout mDateTimeDialogView;
    /**
     * Static handle that onCreate sets to the most recently created instance of this screen.
     */
    public static Activity activity;

    Spinner values, pickupValues, mailValues;

    /**
     * Amount strings from the server's comma list. The amount spinner's selected position indexes
     * straight into this list. It stays empty until GetDropDownValues succeeds.
     */
    ArrayList<String> valuesStr;
    /**
     * Holds "1" to "30"; both quantity spinners share it, so spinner position i means a quantity
     * of i + 1.
     */
    ArrayList<String> quantity_values;

    Button preview_giftcard, mEmailSendDate, apply;

    EditText f_rName, l_rName, rEmail, message, f_name, l_name, email, promo;
    EditText sFirstName, sLastName, sPhone, sAddress, sCity, sState, sZip;

    ImageView customGiftCardPic, addrBook;
    Button selfie, ourgallery, giftcardImage;
    ImageView selectGiftCard;
    ImageLoader imageLoader;


    /**
     * Promo percentage as a whole number. ApplyPromoCode sets it when a code is accepted. It goes
     * back to 0 in onCreate, when a code is refused and when the promo field is emptied. Next
     * applies it only when the promocode flag is "YES", and also passes it on to GiftcardGive2.
     */
    public static int promocode_percentage =0;
    /**
     * Discount tiers rebuilt on each settings load, with all greater_than entries first and then
     * all equal_to entries; Next relies on that order.
     */
    static List<GiftcardObj> discounts;

    /**
     * imagesList gathers server image names for the image chooser. selectedImageName holds a
     * chosen server image. userselectedImageName holds the Base64 text of a cropped custom
     * picture. A crop clears selectedImageName, so onRestart does not cover the custom picture.
     */
    public static ArrayList<String> imagesList;
    public static String selectedImageName = "", userselectedImageName = "";

    LinearLayout deliver_email_layout, deliver_pickup_layout, deliver_mail_layout, next, promolayout;
    RadioGroup deliverGroup;
    RadioButton emailButton, pickupButton, mailButton;

    /**
     * shppingCost is the server's shipping_cost string; Next parses it as a float only for mail
     * delivery.
     */
    String named, emaild, infod, reqd, shppingCost, discount, phoned, provid;
    static String addrName;
    static String addrEmail;

    PayPalPayment thingToBuy;

    /**
     * Number of cards in the order: 1 for email, and the selected quantity spinner value for
     * pickup or mail.
     */
    int addQuantity = 1;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Server's auth_type value, forwarded to GiftcardGive2 when neither Amex nor PayPal handles
     * payment.
     */
    public String Auth_Prod;
    /**
     * Server flag: "YES" shows the promo layout and lets Next apply promocode_percentage; any
     * other value hides the layout and ignores it.
     */
    String promocode ="NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_a_giftcard);
        ctx = this;
        activity = this;
        // The preview reads whichImage; it is 1 after a custom crop and 0 when a server image is
        // in use, so a fresh screen starts at 0.
        GiftcardPreview.whichImage = 0;
        // The static survives from any earlier instance, so a percentage left over from an old
        // order is dropped here.
        promocode_percentage =0;
        c = Calendar.getInstance();
        f_rName = findViewById(R.id.f_recipientName);
        l_rName = findViewById(R.id.l_recipientName);
        rEmail = findViewById(R.id.recipientEmail);
        message = findViewById(R.id.message);

        f_name = findViewById(R.id.f_name);
        l_name = findViewById(R.id.l_name);
        email = findViewById(R.id.email);

        sFirstName = findViewById(R.id.shipping_firstname);
        sLastName = findViewById(R.id.shipping_lastname);
        sPhone = findViewById(R.id.shipping_phone);
        sAddress = findViewById(R.id.shipping_address);
        sCity = findViewById(R.id.shipping_city);
        sState = findViewById(R.id.shipping_state);
        sZip = findViewById(R.id.shipping_zip);

        promolayout = findViewById(R.id.promolayout);
        promo = findViewById(R.id.promo);
        apply = findViewById(R.id.apply);

        // The saved review name is split on spaces: "Ann Lee" fills "Ann" and "Lee". With one word
        // the second lookup throws and only the first name is filled. Each lookup has its own try,
        // so one failing does not stop the other.
        try{
            f_name.setText(Globals.loadPreferences(ctx,"reviewName").split(" ")[0]);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            l_name.setText(Globals.loadPreferences(ctx,"reviewName").split(" ")[1]);
        } catch (Exception e){
            e.printStackTrace();
        }

        email.setText(Globals.loadPreferences(ctx,"reviewEmail"));

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Buy and send gift card");

        // Fresh list so the settings load appends images to an empty list rather than to a
        // previous screen's images.
        imagesList = new ArrayList<String>();
        selectedImageName = "";


        addrBook = findViewById(R.id.addrBook);

        customGiftCardPic = findViewById(R.id.custom_pic);
        selectGiftCard = findViewById(R.id.select_pic);

        next = findViewById(R.id.nextLayout);

        values = findViewById(R.id.giftcardValue);
        pickupValues = findViewById(R.id.pickup_quantity);
        mailValues = findViewById(R.id.mail_quantity);

        valuesStr = new ArrayList<>();
        quantity_values = new ArrayList<>();

        // Fills quantities 1 to 30; the loop stops before 31.
        for (int i = 1; i < 31; i++) {
            quantity_values.add(i+"");
        }

        setQuantityValues();

        giftcardImage = findViewById(R.id.giftcardImage);
        selfie = findViewById(R.id.selfie);
        ourgallery = findViewById(R.id.gallery);
        preview_giftcard = findViewById(R.id.preview_giftcard);

        deliver_email_layout = findViewById(R.id.deliver_email_layout);
        deliver_pickup_layout = findViewById(R.id.deliver_pickup_layout);
        deliver_mail_layout = findViewById(R.id.deliver_mail_layout);

        deliverGroup = findViewById(R.id.deliverradio);

        emailButton = findViewById(R.id.deliver_email);
        pickupButton = findViewById(R.id.deliver_pickup);
        mailButton = findViewById(R.id.deliver_mail);

        mEmailSendDate = findViewById(R.id.enter_senddate);

        // The send date comes from the custom picker dialog. Until Set is pressed the button keeps
        // its layout text, which Next treats as unset when it contains "Enter".
        mEmailSendDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.addDayToCal = false;
                showDateTimeDialog();
            }
        });

        // Each delivery radio writes the shared static GiftcardGive2.delivery_method and shows
        // only the matching layout; Next switches on that string.
        emailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultDeliveryMethod();
            }
        });

        pickupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftcardGive2.delivery_method = "pickup";
                deliver_email_layout.setVisibility(View.GONE);
                deliver_pickup_layout.setVisibility(View.VISIBLE);
                deliver_mail_layout.setVisibility(View.GONE);
            }
        });

        mailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftcardGive2.delivery_method = "mail";
                deliver_email_layout.setVisibility(View.GONE);
                deliver_pickup_layout.setVisibility(View.GONE);
                deliver_mail_layout.setVisibility(View.VISIBLE);
            }
        });

        // Only a non-empty code is sent; the server's answer then sets or clears
        // promocode_percentage.
        apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promo.getText().toString().length() > 0) {
                    new ApplyPromoCode().execute();
                } else {
                    Utils.showIosAlert(GiftcardGive1.this,"","Please enter Promo Code");
                }
            }
        });

        // Emptying the field removes the discount. Editing to a different code keeps the old
        // percentage until Apply is pressed again.
        promo.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }
        });
        // Camera output, gallery copy and crop source all use this one file, so a new picture
        // overwrites the previous one.
        mFileTemp = new File(getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), TEMP_PHOTO_FILE_NAME);

        // The camera needs CAMERA permission. Write storage permission is asked for only below API
        // 33, and takePicture runs once everything requested is granted.
        selfie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDynamicPermissions(new DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet requiredPermissions) {
                        requiredPermissions.add(Manifest.permission.CAMERA);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        takePicture();
                    }
                });
            }
        });

        // Gallery picking asks for no permission on API 33 and up; below that it requests write
        // storage first.
        ourgallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDynamicPermissions(new DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet requiredPermissions) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        openGallery();
                    }
                });
            }
        });

        // On return from the image list, onRestart shows the chosen server image, as long as no
        // custom picture was cropped.
        giftcardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GiftcardGive1.this, GiftcardImageList.class);
                startActivity(i);
            }
        });

        // The preview screen reads the shared statics, such as GiftcardPreview.bmp and whichImage,
        // rather than extras.
        preview_giftcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GiftcardGive1.this, GiftcardPreview.class);
                startActivity(i);
            }
        });

        // Nothing is loaded from the server until Agree is pressed; Deny closes the screen.
        Dialog globalAlert = Globals.showAlertAndGoBackPublic(GiftcardGive1.this,
                "Primary Account Info", Globals.loadPreferences(this, "policy_alert_message"), "Agree", "Deny", new CustomDialogButtonClicksListener() {
                    @Override
                    public void positiveButtonClick() {
                        new GetDropDownValues().execute();
                    }

                    @Override
                    public void negativeButtonClick() {
                        finish();
                    }
                });

        globalAlert.show();
        // Keeps the soft keyboard closed when the screen opens, so the dialog is not hidden behind
        // it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        addrBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Next runs the checks in order and stops at the first failure, so the user sees one
        // message at a time. Only after all checks pass does it fill GiftcardV2Model and start
        // payment.
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names are trimmed and then joined with one space, so "Ann" and "Lee" become "Ann
                // Lee".
                String frn = f_rName.getText().toString().trim();
                String lrn = l_rName.getText().toString().trim();
                String rn = frn + " " + lrn;
                String re = rEmail.getText().toString().trim();
                String m = message.getText().toString().trim();

                String f = f_name.getText().toString().trim();
                String l = l_name.getText().toString().trim();
                String n = f + " " + l;
                String e = email.getText().toString().trim();

                String sfn = sFirstName.getText().toString().trim();
                String sln = sLastName.getText().toString().trim();
                String sPh = sPhone.getText().toString().trim();
                String sAddr = sAddress.getText().toString().trim();
                String sC = sCity.getText().toString().trim();
                String sS = sState.getText().toString().trim();
                String sZ = sZip.getText().toString().trim();

                String sEmailSendDate = mEmailSendDate.getText().toString().trim();

                if (frn.isEmpty()) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter the recipient first name");
                    return;
                }
                if (lrn.isEmpty()) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter the recipient last name");
                    return;
                }

                // Email checks go through Globals.emailValidate.
                if (!Globals.emailValidate(re)) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter the valid recipient email");
                    return;
                }
                if (m.isEmpty()) {

                    Utils.showIosAlert((Activity) ctx,"","Please enter the message");
                    return;
                }

                if (f.isEmpty()) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter your first name");
                    return;
                }

                if (l.isEmpty()) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter your last name");
                    return;
                }

                if (!Globals.emailValidate(e)) {
                    Utils.showIosAlert((Activity) ctx,"","Please enter your valid email address");
                    return;
                }

                // defaultDeliveryMethod runs at the end of onCreate and sets "email", so an empty
                // method means the shared static was cleared somewhere else.
                if (GiftcardGive2.delivery_method.isEmpty()) {
                    Utils.showIosAlert((Activity) ctx,"","Please select delivery method");
                } else {
                    if (!GiftcardGive2.delivery_method.trim().isEmpty()) {
                        switch (GiftcardGive2.delivery_method) {
                            case "email":

                                addQuantity = 1;

                                // Text still holding the button's "Enter" prompt means no date was
                                // chosen; otherwise the formatted date is stored for the order.
                                if (sEmailSendDate.contains("Enter")) {
                                    Toast.makeText(ctx, "Please enter the email send date", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    GiftcardV2Model.g_delivery_date = sEmailSendDate;
                                }

                                break;
                            case "pickup":
                                // The selected position maps to a quantity through
                                // quantity_values; position 0 gives 1 card.
                                addQuantity = Integer.parseInt(quantity_values.get(pickupValues.getSelectedItemPosition()));
                                break;
                            case "mail":
                                addQuantity = Integer.parseInt(quantity_values.get(mailValues.getSelectedItemPosition()));

                                if (sfn.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping first name", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sln.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping last name", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sPh.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping phone number", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sAddr.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping address", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sC.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping city", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sS.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping state", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (sZ.isEmpty()) {
                                    Toast.makeText(ctx, "Please enter the shipping zip", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Mail orders carry no send date. The seven shipping fields are
                                // copied only after every one of them is non-empty.
                                GiftcardV2Model.g_delivery_date = "";
                                GiftcardV2Model.shp_f_name = sfn;
                                GiftcardV2Model.shp_l_name = sln;
                                GiftcardV2Model.shp_phone = sPh;
                                GiftcardV2Model.shp_address = sAddr;
                                GiftcardV2Model.shp_city = sC;
                                GiftcardV2Model.shp_state = sS;
                                GiftcardV2Model.shp_zipcode = sZ;
                                break;
                            // An unrecognised method ends the click silently, with no model fields
                            // written.
                            default:
                                return;
                        }
                        GiftcardV2Model.r_name = rn;
                        GiftcardV2Model.r_email = re;
                        GiftcardV2Model.g_message = m;
                        GiftcardV2Model.y_name = n;
                        GiftcardV2Model.y_email = e;
                        // Card value is the single amount times the quantity, as a two-decimal
                        // string from Globals; for example 50 times 3 gives 150.
                        GiftcardV2Model.giftcard_value = Globals.getTwoDigitDecimalValue( Double.parseDouble(valuesStr.get(values.getSelectedItemPosition())) * addQuantity);
                        float discountVal = 0f;
                        float discountedVal = 0;
                        // Single-card amount; the price formulas below multiply it by addQuantity
                        // themselves.
                        float totalAmount = (float) Double.parseDouble(valuesStr.get(values.getSelectedItemPosition()));

                        // Tiers are tested against the whole order value, not one card. Each match
                        // overwrites discountVal, so the last match wins, and equal_to entries
                        // beat greater_than ones. With tiers greater_than 100 at 10 and equal_to
                        // 150 at 15, a 150 order gets 15. A tier that fails to parse resets
                        // discountVal to 0, which also drops any earlier match.
                        for (int i = 0; i < discounts.size(); i++) {
                            try {
                                Utils.log(this,"discounts.get(i) : " + discounts.get(i));
                                double amount = Double.parseDouble(discounts.get(i).getAmount());
                                float percentage = Float.parseFloat(discounts.get(i).getPercentage());

                                Globals.log(this, "discounts.get(i).getConditionType() : " + discounts.get(i).getConditionType());

                                if ((discounts.get(i).getConditionType() == GiftcardObj.CondtionTye.EQUAL_TO
                                        && amount == Double.parseDouble(GiftcardV2Model.giftcard_value))
                                        || (discounts.get(i).getConditionType() == GiftcardObj.CondtionTye.GREATER_THAN
                                        && Double.parseDouble(GiftcardV2Model.giftcard_value) > amount)) {// percentage calculation

                                    discountVal = percentage;
                                }


                            } catch (Exception eS) {
                                Log.v("jdoe", "Exception:::" + eS.getMessage());
                                discountVal = 0;
                            }
                        }

                        if (GiftcardGive2.delivery_method.equals("mail")) {
                            GiftcardV2Model.giftcard_shipping_charges = shppingCost;
                            Log.d("XYZ", "shipping cost        " + GiftcardV2Model.giftcard_shipping_charges);
                            // Shipping is added after the percentage is taken from the cards only.
                            // With amount 50, quantity 2, shipping 5 and discount 10, the total is
                            // 5 + 100 − 10 = 95.
                            discountedVal = ((Float.parseFloat(shppingCost) + totalAmount * addQuantity) - discountVal * (totalAmount * addQuantity) / 100);
                            Log.d("XYZ", "discountedVal        " + discountedVal);
                            Globals.log(this,"discountedVal : " + discountedVal);
                        } else {
                            GiftcardV2Model.giftcard_shipping_charges = "0";
                            // Without shipping the same numbers give 100 − 10 = 90, and the
                            // shipping charge is recorded as "0".
                            discountedVal = Float.valueOf((((totalAmount * addQuantity) - discountVal * (totalAmount * addQuantity) / 100)));
                            Globals.log(this,"discountedVal else : " + discountedVal);
                        }

                        Globals.log(ctx," discountVal :: " + discountVal);
                        // Stores the tier percentage itself, not a money amount.
                        GiftcardV2Model.giftcard_special_discount = Globals.getTwoDigitDecimalValue(discountVal);
                        Globals.log(ctx," GiftcardV2Model.giftcard_special_discount :: " + GiftcardV2Model.giftcard_special_discount);

                        // giftcard_total_price keeps the value before any promo; only the local
                        // price string below includes the promo.
                        GiftcardV2Model.giftcard_total_price = Globals.getTwoDigitDecimalValue(discountedVal);
                        Globals.log(ctx," GiftcardV2Model.giftcard_total_price :: " + GiftcardV2Model.giftcard_total_price);

                        GiftcardV2Model.g_image = selectedImageName;

                        Globals.log(this,"PAYMENT_METHOD : "+Globals.PAYMENT_METHOD);
                        Globals.log(this,"PAYPAL_CONST : 1008");

                        String price = GiftcardV2Model.giftcard_total_price;

                        // The promo comes off the total, shipping included. A 95 total with 20
                        // percent gives 95 × 80 / 100 = 76.
                        if (promocode.equals("YES")) {
                            double amount = Double.parseDouble(GiftcardV2Model.giftcard_total_price) * (100 - promocode_percentage) / 100;
                            price = Globals.getTwoDigitDecimalValue(amount);
                        }

                        // Amex opens a web page whose URL ends in the amex code and the price,
                        // with request 444. PayPal charges the price in CAD with request 0. Any
                        // other gateway goes to GiftcardGive2 with the promo percentage and auth
                        // type, and that screen applies the discount itself.
                        if (Globals.PAYMENT_METHOD == 4444) {
                            startActivityForResult(
                                    new Intent(GiftcardGive1.this, amexpayment.class).putExtra("url",Globals.URL_AMEX + SpaHome.amexcode + "/" + price)
                                    , 444); //amexcode
                        }else if (Globals.PAYMENT_METHOD == 1008) {
                            thingToBuy = new PayPalPayment(new BigDecimal(price), "CAD", "Giftcard Purchase from " + Globals.SALON_NAME,
                                    PayPalPayment.PAYMENT_INTENT_SALE);
                            Intent intent = new Intent(GiftcardGive1.this, PaymentActivity.class);
                            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                            startActivityForResult(intent, 0);
                        } else {
                            startActivity(new Intent(GiftcardGive1.this, GiftcardGive2.class)
                                    .putExtra("promocode", promocode_percentage)
                                    .putExtra("auth_type", Auth_Prod));
                        }

                    }
                }
            }
        });

        defaultDeliveryMethod();
    }

    /**
     * One adapter serves both quantity spinners, since they offer the same 1 to 30 choices.
     */
    void setQuantityValues() {
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, quantity_values);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pickupValues.setAdapter(aa);
        mailValues.setAdapter(aa);
    }

    /**
     * Makes email the chosen delivery: it sets the shared method string and shows only the email
     * layout.
     */
    void defaultDeliveryMethod() {
        GiftcardGive2.delivery_method = "email";
        deliver_email_layout.setVisibility(View.VISIBLE);
        deliver_pickup_layout.setVisibility(View.GONE);
        deliver_mail_layout.setVisibility(View.GONE);
    }

    /**
     * After returning from another screen, a server image chosen in the image list replaces the
     * view. This happens only when no custom crop exists, and whichImage goes back to 0 so the
     * preview uses the server image.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (userselectedImageName.isEmpty() && !selectedImageName.isEmpty()) {
            GiftcardPreview.whichImage = 0;
            customGiftCardPic.setVisibility(View.GONE);
            selectGiftCard.setVisibility(View.VISIBLE);
            imageLoader = new ImageLoader(ctx);
            Picasso.get()
                    .load(Globals.URL_GIFTCARD_IMAGES + selectedImageName)
                    .placeholder(R.drawable.loading_icon)
                    .into(selectGiftCard);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * GetDropDownValues starts the PayPal service only for the PayPal gateway, so it is stopped
     * only under that same gateway.
     */
    @Override
    public void onDestroy() {

        if (Globals.PAYMENT_METHOD == 1008) {
            stopService(new Intent(this, PayPalService.class));
        }
        super.onDestroy();
    }

    /**
     * GetDropDownValues overwrites this from paypal_type. Only the exact value "Live" selects
     * PayPal production; any other value selects the sandbox.
     */
    private String paypalType = "Test";
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Results are handled only for RESULT_OK, apart from a cancelled Amex page. The request code
     * picks the branch: gallery, camera, crop, Amex 444, and the last else for PayPal's request 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // The picked image is copied into the temp file, so the crop screen always
                    // works on mFileTemp, whatever the source.
                    InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch (Exception e) {

                    Log.e(TAG, "Error while creating temp file", e);
                }

            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {

                // The camera was told to write into mFileTemp through EXTRA_OUTPUT, so the full
                // picture is already there to crop.
                startCropImage();

            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {

                String path = null;

                try {
                    path = imageReturnedIntent.getStringExtra("image-path");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The returned path is only tested for null; the bitmap itself is decoded from
                // mFileTemp below.
                if (path == null) {

                    return;
                }

                Bitmap bmp = BitmapFactory.decodeFile(mFileTemp.getPath());

                // The preview reads these statics directly; whichImage 1 marks a custom picture.
                GiftcardPreview.bmp = bmp;
                GiftcardPreview.whichImage = 1;

                // Clearing the server image name stops onRestart from replacing the custom
                // picture, and the Base64 text stands in for the image.
                selectedImageName = "";
                userselectedImageName = BitMapToString(bmp);
                customGiftCardPic.setVisibility(View.VISIBLE);
                customGiftCardPic.setImageBitmap(bmp);
                selectGiftCard.setVisibility(View.GONE);

            } else if (requestCode == 444) {

                // The Amex page returns its transaction id as "transid", and the order is then
                // sent to the server right away.
                GiftcardV2Model.transantion_id = imageReturnedIntent.getStringExtra("transid");
                Log.d(TAG, "onActivityResult: " + GiftcardV2Model.transantion_id);
                new GiftcardGive2.SendToServer(this).execute("");

            } else {
                // PayPal payment result
                if (resultCode == Activity.RESULT_OK) {
                    PaymentConfirmation confirm = imageReturnedIntent.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                    if (confirm != null) {
                        try {
                            Log.i("paymentsample", confirm.toJSONObject().toString(4));
                            JSONObject contact = confirm.toJSONObject();
                            String transactionId = "";
                            // The id is read from the confirmation's "response" object. If there
                            // is none, an empty id is still stored and the order is sent.
                            if (contact.toString().contains("response")) {
                                JSONObject response = contact.getJSONObject("response");
                                transactionId = response.getString("id");
                                Log.v("jdoe", transactionId);
                            }
                            GiftcardV2Model.transantion_id = transactionId;
                            new GiftcardGive2.SendToServer(this).execute("");
                        } catch (JSONException e) {
                            Utils.showIosAlert(this, "", "Error processing the payment, please try again!");
                        }
                    }
                } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                    Utils.showIosAlert(this, "", "Error processing the payment, please try later");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i("paymentsample", "The user canceled.");
                }
            }

        } else if (resultCode == RESULT_CANCELED) {

            // Of all cancelled results, only a cancelled Amex page shows an alert; a cancelled
            // camera, gallery or crop does nothing.
            if (requestCode == 444) {
                Utils.showIosAlert(this, "Error !", "Transaction Failed.");
            }
        }

    }

    /**
     * Copies in 1 KB chunks until read returns -1. It closes neither stream, so the caller must
     * close both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument has no effect.
     * Base64.DEFAULT adds line breaks to the output.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * The FileProvider authority must match the provider declared in the app manifest, or
     * getUriForFile throws. If no camera app exists, the error is only logged.
     */
    void takePicture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.fenvarix.spaontheavenue.fileprovider", mFileTemp));
            intent.putExtra("return-data", true);

            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

        } catch (ActivityNotFoundException e) {

            Log.d(TAG, "cannot take picture", e);
        }
    }

    private void openGallery() {

        // ACTION_PICK with an image type; onActivityResult reads the chosen item's URI from
        // getData.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");

        startActivityForResult(pickPhoto, REQUEST_CODE_GALLERY);
    }

    /**
     * Asks for a scaled 3:2 crop of the temp file. onActivityResult decodes mFileTemp afterwards,
     * so the crop must write back to this same path.
     */
    private void startCropImage() {

        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Loads the salon's gift card settings: doInBackground parses them into fields and statics,
     * and onPostExecute applies them to the views. Next stays unclickable from start to finish, so
     * an order cannot be priced before the amount list and tiers exist.
     */
    private class GetDropDownValues extends AsyncTask<Void, Integer, String> {

        String mailEnabled, pickupEnabled, txt;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            next.setClickable(false);
            pd = new CustomProgressDialog(GiftcardGive1.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "onPostExecute:GF " + result);
            pd.cancel();
            next.setClickable(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (promocode.equals("YES")) {
                        promolayout.setVisibility(View.VISIBLE);
                    } else {
                        promolayout.setVisibility(View.GONE);
                    }
                    // Mail and pickup buttons are only ever made visible here, when the server
                    // flag is "1"; otherwise they keep their layout visibility.
                    if (mailEnabled != null && mailEnabled.equals("1"))
                        mailButton.setVisibility(View.VISIBLE);
                    if (pickupEnabled != null && pickupEnabled.equals("1"))
                        pickupButton.setVisibility(View.VISIBLE);
                }
            });
            // null means parsing failed, including a missing required key; an empty string means
            // amount_values was blank. Either way the alert closes the screen.
            if (result == null) {
                Utils.showIosAlertAndGoBack((Activity) ctx,"", "Gift cards disabled. Please try again later");
            } else if (result.isEmpty()) {
                Utils.showIosAlertAndGoBack((Activity) ctx,"","Error, please try again later");
            } else {
                // Spaces were stripped earlier, so "25, 50,100" becomes "25", "50" and "100", and
                // the spinner's positions follow this order.
                List<String> resultList = Arrays.asList(result.split(","));
                valuesStr = new ArrayList<>(resultList);
                ArrayAdapter<String> aa = new ArrayAdapter<>(GiftcardGive1.this, android.R.layout.simple_spinner_item, valuesStr);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                values.setAdapter(aa);
            }

            // The PayPal service is started only when a client id arrived with the settings; the
            // environment comes from paypalType.
            if (Globals.PAYMENT_METHOD == 1008) {
                if (GiftcardGlobals.clientId != null && !GiftcardGlobals.clientId.isEmpty()) {
                    PayPalConfiguration payPalConfig = new PayPalConfiguration()
                            .environment(paypalType.equals("Live") ? PayPalConfiguration.ENVIRONMENT_PRODUCTION : PayPalConfiguration.ENVIRONMENT_SANDBOX)
                            .clientId(GiftcardGlobals.clientId)
                            .merchantName(Globals.SALON_NAME);
                    Intent intent = new Intent(GiftcardGive1.this, PayPalService.class);
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
                    startService(intent);
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // getString throws on any missing key and sends the whole load to the catch, which
            // returns null. optString gives an empty string instead, so auth_type, shipping_cost
            // and discount may be missing.
            JSONObject c;

            String sourceCode = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
            try {

                c = new JSONObject(sourceCode);
                mailEnabled = c.getString("shipping_enabled");
                pickupEnabled = c.getString("pickup_enabled");

                // paypal_type has its own try, so a missing value keeps the default "Test" and the
                // rest of the load goes on.
                try {
                    paypalType = c.getString("paypal_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                GiftcardGive1.this.Auth_Prod = c.optString("auth_type");
                Globals.log(ctx,"Auth_Prod :" + GiftcardGive1.this.Auth_Prod);
                Globals.log(ctx,"paypal_type :" + paypalType);

                txt = c.getString("amount_values");
                // Spaces are removed so the comma split in onPostExecute gives clean numbers to
                // parse.
                txt = txt.replaceAll(" ", "");

                String top_img = c.getString("top_image");
                String event_img = c.getString("event_images");

                // Greater_than tiers are added before equal_to tiers; Next's last-match-wins loop
                // depends on this order.
                discounts = new ArrayList<>();

                JSONArray greaterArray = c.getJSONArray("greater_than");
                JSONArray equalArray = c.getJSONArray("equal_to");

                for (int i = 0; i < greaterArray.length(); i++) {
                    GiftcardObj giftcardObj = new GiftcardObj();
                    JSONObject jsonObject = greaterArray.getJSONObject(i);
                    String amount = jsonObject.getString("amount");
                    String percentage = jsonObject.getString("percentage");

                    giftcardObj.setAmount(amount);
                    giftcardObj.setPercentage(percentage);
                    giftcardObj.setConditionType(GiftcardObj.CondtionTye.GREATER_THAN);

                    discounts.add(giftcardObj);
                }

                for (int i = 0; i < equalArray.length(); i++) {
                    GiftcardObj giftcardObj = new GiftcardObj();
                    JSONObject jsonObject = equalArray.getJSONObject(i);
                    String amount = jsonObject.getString("amount");
                    String percentage = jsonObject.getString("percentage");

                    giftcardObj.setAmount(amount);
                    giftcardObj.setPercentage(percentage);
                    giftcardObj.setConditionType(GiftcardObj.CondtionTye.EQUAL_TO);

                    discounts.add(giftcardObj);
                }

                // The top image and each comma-separated event image go into the image list unless
                // blank or "no_image.png".
                if (!top_img.isEmpty()) {
                    if (!top_img.equals("no_image.png")) {
                        imagesList.add(top_img);
                    }
                }

                if (!event_img.isEmpty()) {
                    for (String eventImage : event_img.split(",")) {
                        if (!eventImage.equals("no_image.png")) {
                            imagesList.add(eventImage);
                        }
                    }
                }

                shppingCost = c.optString("shipping_cost");
                discount = c.optString("discount");

                if (discount == null) {
                    discount = "0.0";
                }

                // The gateway name is lowercased and tested by substring in a fixed order, and the
                // first match wins. "bluefin" maps to 1012 through "blue", and an unknown name
                // falls back to 1009. A name holding both "paypal" and "auth" gets 1008, because
                // the paypal test comes first.
                String paymentMethod = c.getString("gateway_type");
                paymentMethod = paymentMethod.toLowerCase();
                promocode = c.getString("promocode");
                Log.d("XYZ", "Promo Code   " + promocode);

                Globals.log(ctx,"Production :    "+Auth_Prod);
                if (paymentMethod.contains("cpay")) {
                    Globals.PAYMENT_METHOD = 1009;
                } else if (paymentMethod.contains("stripe")) {
                    Globals.PAYMENT_METHOD = 1013;
                } else if (paymentMethod.contains("blue")) {
                    Globals.PAYMENT_METHOD = 1012;
                } else if (paymentMethod.contains("paypal")) {
                    Globals.PAYMENT_METHOD = 1008;
                } else if (paymentMethod.contains("auth")) {
                    Globals.PAYMENT_METHOD = 1007;
                } else if (paymentMethod.contains("amex")) {
                    Globals.PAYMENT_METHOD = 4444;
                } else {
                    Globals.PAYMENT_METHOD = 1009;
                }
                // Each gateway's credentials are copied into GiftcardGlobals statics only for the
                // chosen gateway. These use getString, so a missing credential key fails the whole
                // load.
                if (Globals.PAYMENT_METHOD == 1012) {
                    GiftcardGlobals.BLUEFIN_API_KEY = c.getString("access_key");
                    GiftcardGlobals.BLUEFIN_ACCOUNT_ID = c.getString("account_number");
                }

                if (Globals.PAYMENT_METHOD == 1008) {
                    GiftcardGlobals.paypalEmail = c.getString("account_email");
                    GiftcardGlobals.clientId = c.getString("client_id");
                }

                if (Globals.PAYMENT_METHOD == 1013) {
                    GiftcardGlobals.STRIPE_SECRET_KEY = c.getString("secret_key");
                    GiftcardGlobals.STRIPE_PUBLISH_KEY = c.getString("publishable_key");
                }

                return txt;

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Sends the typed code with the salon id. A status of "1" means accepted and sets
     * promocode_percentage; any other status shows the server's message.
     */
    private class ApplyPromoCode extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            Log.d("XYZ", "Promo Response      " + result);
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.getString("status").equals("1")) {
                    String percentage = resultObj.getString("promocode_percentage");
                    // The percentage must be a whole number, with or without a trailing "%": "15%"
                    // becomes 15.
                    if (percentage.contains("%"))
                        percentage = percentage.replace("%", "");
                    promocode_percentage = Integer.parseInt(percentage);
                    Log.d("XYZ", "promocode_percentage response           " + promocode_percentage);
                    String message = resultObj.getString("message");
                    // Any "%%" in the server message is shown as a single "%".
                    if (message.contains("%%"))
                        message = message.replace("%%", "%");
                    Utils.showIosAlert(GiftcardGive1.this, "", "" + message);
                } else {
                    // A refused code takes back the discount of an earlier accepted one.
                    promocode_percentage = 0;
                    String message = resultObj.getString("message");
                    if (message.contains("%%"))
                        message = message.replace("%%", "%");
                    Utils.showIosAlert(GiftcardGive1.this, "", "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(GiftcardGive1.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("promocode", promo.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("salon_id", Globals.SALON_ID_GC + ""));
            String resultString = ServerMethod.postParams(Globals.PROMO_APPLY, nameValuePairs);
            System.out.println("Sam" + Globals.PROMO_APPLY);
            return resultString;
        }

    }

    /**
     * Builds a new date-time dialog each time, seeded with c. Set copies the picker's calendar
     * into c and writes the formatted date onto the button. Cancel changes neither, and Reset
     * resets only the picker.
     */
    private void showDateTimeDialog() {

        final Dialog mDateTimeDialog = new Dialog(GiftcardGive1.this);
        // Inflate the root layout
        mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        // Grab widget instance
        mDateTimePicker = mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        mDateTimePicker.updateDateTime(c);

        Button SetDateTime = mDateTimeDialogView.findViewById(R.id.SetDateTime);
        SetDateTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.clearFocus();
                c = mDateTimePicker.mCalendar;
                mEmailSendDate.setText(getDateTimeStr(c));
                mDateTimeDialog.dismiss();
            }
        });

        Button CancelDialog = mDateTimeDialogView.findViewById(R.id.CancelDialog);
        CancelDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimeDialog.cancel();
            }
        });

        Button ResetDateTime = mDateTimeDialogView.findViewById(R.id.ResetDateTime);
        ResetDateTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.reset();
            }
        });

        mDateTimePicker.setIs24HourView(false);

        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        mDateTimeDialog.show();
    }

    /**
     * Formats the calendar as zero-padded month/day/year; month 3, day 5 gives "03/05/" followed
     * by the year.
     */
    static String getDateTimeStr(Calendar c) {

        String sDate = "", sMonth = "", sHour = "", sMinute = "";
        int day, month, year, hour, minute;

        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month number.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        sMonth = String.valueOf(month);
        sDate = String.valueOf(day);

        if (sMonth.length() == 1)
            sMonth = "0" + sMonth;
        if (sDate.length() == 1)
            sDate = "0" + sDate;

        sHour = String.valueOf(hour);
        sMinute = String.valueOf(minute);

        if (sHour.length() == 1)
            sHour = "0" + sHour;
        if (sMinute.length() == 1)
            sMinute = "0" + sMinute;

        return sMonth + "/" + sDate + "/" + year;
    }
}
