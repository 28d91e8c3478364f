/*
 * Collects sign-up details for a new account, checks them on the device, and posts them to the
 * registration endpoint. onCreate wires up the form, prefills name, email and phone from saved
 * preferences, and keeps the register button disabled until the privacy box is ticked. A click
 * reads every field into the activity's String fields and saves name, email and phone back to
 * preferences. It then runs a chain of checks that stops at the first failure, and only a fully
 * valid form starts DoRegister. DoRegister sends those same fields on a background thread. On
 * success it finishes every activity in Globals.savedActivities and opens the screen chosen by
 * Globals.LOGIN_TYPE.
 */
package com.fenvarix.spaontheavenue.integration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spaontheavenue.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.appointments.AppointmentList;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomProgressDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.loyalty.LoyaltyMain;
import com.fenvarix.spaontheavenue.products.GuestDetails;
import com.fenvarix.spaontheavenue.refer.ReferMain2;
import com.fenvarix.utilslib.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MillRegister extends Activity {

    EditText firstName, lastName, email, password, confirm_password, mobile, birthday;
    /**
     * Snapshots of the form, taken on each register click. DoRegister reads them later on its
     * background thread, so they must be set before it runs. The four confirm fields hold "1" or
     * "0" from getCheckBoxVal.
     */
    String fnameStr, lnameStr, emailStr, passwordStr, confirmStr, mobileStr, homeStr, birthdayStr, genderStr, confirmCall, confirmEmail,confirmSpecial, confirmText;
    JSONObject resObj;
    Button registerBtn;
    RadioGroup gender;
    CheckBox callMe, textMe, emailMe, special;
    Context ctx;
    /**
     * The current date, read once in onCreate and used only as the date picker's starting value.
     */
    private Calendar cal;
    private int day;
    EditText home;
    private int month;
    private int year;
    CheckBox acceptPrivacyPolicyCheckBox;
    TextView acceptPrivacyPolicyTextView;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            String mon = "" + (selectedMonth + 1);
            String dd = "" + selectedDay;
            if (mon.length() == 1)
                mon = "0" + mon;

            if (dd.length() == 1)
                dd = "0" + dd;

            birthday.setText(mon + "/" + dd + "/" + selectedYear);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mill_register);
        // Adds this screen to the shared list that a successful sign-up finishes, so this activity
        // closes too when registration succeeds.
        Globals.savedActivities.add(this);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Create Account");

        ctx = this;

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        confirm_password = findViewById(R.id.confirm_password);
        mobile = findViewById(R.id.mobile);
        home = findViewById(R.id.home);
        birthday = findViewById(R.id.birthday);

        // Prefills the form from values saved by an earlier attempt. The name is split on single
        // spaces: "Ann Lee" fills both fields and "Ann Marie Lee" puts "Marie" in the last name. A
        // plain "Ann" throws on split[1], and the catch leaves only the first name set.
        String reviewName = Globals.loadPreferences(ctx, "reviewName");
        try {
            String[] split = reviewName.split(" ");
            firstName.setText(split[0]);
            lastName.setText(split[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
        mobile.setText(Globals.loadPreferences(ctx, "reviewPhone"));

        gender = findViewById(R.id.gender);

        callMe = findViewById(R.id.call_me);
        textMe = findViewById(R.id.text_msg);
        emailMe = findViewById(R.id.email_me);
        special = findViewById(R.id.special);

        registerBtn = findViewById(R.id.register);

        setPrivacyPolicy();

        registerBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Values are trimmed, so a field that holds only spaces counts as empty.
                fnameStr = getText(firstName);
                lnameStr = getText(lastName);
                emailStr = getText(email);
                mobileStr = getText(mobile);
                homeStr = getText(home);
                passwordStr = getText(password);
                confirmStr = getText(confirm_password);
                birthdayStr = getText(birthday);
                genderStr = "";

                // View.NO_ID means no radio button is checked. genderStr then stays empty and
                // fails the required-field check.
                if (gender.getCheckedRadioButtonId() != View.NO_ID) {
                    RadioButton btn = findViewById(gender.getCheckedRadioButtonId());
                    genderStr = btn.getText().toString();
                }

                // Each reminder box becomes "1" when ticked and "0" otherwise, and these strings
                // are what the server receives.
                confirmCall = getCheckBoxVal(callMe);
                confirmEmail = getCheckBoxVal(emailMe);
                confirmText = getCheckBoxVal(textMe);
                confirmSpecial = getCheckBoxVal(special);

                // Saved before any check, so even a rejected attempt refills these fields the next
                // time the screen opens.
                Globals.savePreferences(ctx, "reviewEmail", emailStr);
                Globals.savePreferences(ctx, "reviewName", fnameStr + " " + lnameStr);
                Globals.savePreferences(ctx, "reviewPhone", mobileStr);


                // Every field except home phone is required here, and the email must be valid.
                // Globals.isValidMobile is checked below, once the reminders are chosen.
                if (fnameStr.length() != 0 && lnameStr.length() != 0
                        && Globals.emailValidate(emailStr) && mobileStr.length() != 0
                        && passwordStr.length() != 0
                        && confirmStr.length() != 0
                        && birthdayStr.length() != 0
                        && genderStr.length() != 0) {

                    // Accepts only a checked button whose label reads male or female, in any case.
                    // Any other label leads to the Please select gender alert.
                    boolean isGenderContain = genderStr != null && (genderStr.equalsIgnoreCase("male") || genderStr.equalsIgnoreCase("female"));

                    if (isGenderContain) {

                        // Checks in this branch run in order: password strength, match with the
                        // confirmation, at least one reminder, then phone format. The first
                        // failure shows its message and nothing is sent.
                        if (!isValidPassword(passwordStr)) {

                            Utils.showIosAlert((Activity) ctx, "", "Password must contain at least 8 to  16 characters and should include, at least one capital letter, at least one lower case letter, at least one number, at least one special character.");
                        } else {
                            if (passwordStr.equals(confirmStr)) {

                                // All four boxes unticked means every value is "0", so
                                // registration is refused until at least one reminder is chosen.
                                if (confirmCall.equals("0") && confirmEmail.equals("0") && confirmText.equals("0") && confirmSpecial.equals("0")) {
                                    Utils.showIosAlert((Activity) ctx, "", "Please select atleast one reminder");
                                    Globals.log(mobileStr,"Globals.log(mobileStr.length());"+mobileStr);
                                }
                                else {
                                    // The phone needs 10 to 15 digits, as Globals.isValidMobile
                                    // checks.
                                    if(!Globals.isValidMobile(mobileStr)){
                                        Toast.makeText(MillRegister.this,"Please enter valid phone number",Toast.LENGTH_LONG).show();
                                    }
                                    else{
                                        // Runs only after every check has passed; the task reads
                                        // the fields captured above.
                                        new DoRegister().execute();
                                    }

                                }


                            } else {
                                Utils.showIosAlert((Activity) ctx, "", "Passwords must match");
                            }
                        }
                    } else {
                        Utils.showIosAlert((Activity) ctx, "", "Please select gender");
                    }

                } else {

                    // Reached when a required field is empty, the email is invalid, or gender is
                    // unset. Only the first problem in field order is reported; for example, names
                    // filled in with email "ann@" gives the email message. If the only gap is the
                    // confirmation, the user sees Passwords must match. If the only gap is gender,
                    // control falls to Please enter all fields.
                    if (fnameStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter first name");
                    else if (lnameStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter last name");
                    else if (emailStr.length() == 0 || !Globals.emailValidate(emailStr))
                        Utils.showIosAlert((Activity) ctx, "", "Please enter valid email address");
                    else if (mobileStr.length() == 0 || !Globals.isValidMobile(mobileStr))
                        Utils.showIosAlert((Activity) ctx, "", "Please enter valid phone number");
                    else if (passwordStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter password");
                    else {
                        if (!isValidPassword(passwordStr)) {

                            Utils.showIosAlert((Activity) ctx, "", "Password must contain at least 8 to  16 characters and should include, at least one capital letter, at least one lower case letter, at least one number, at least one special character.");
                        } else {
                            if (passwordStr.equals(confirmStr)) {

                                // Birthday is checked only after the password passes and matches,
                                // so password errors are reported before this message.
                                if (birthdayStr.length() == 0)
                                    Utils.showIosAlert((Activity) ctx, "", "Please select birthday");
                                else
                                    Utils.showIosAlert((Activity) ctx, "", "Please enter all fields");
                            } else {
                                Utils.showIosAlert((Activity) ctx, "", "Passwords must match");
                            }
                        }
                    }

                }

            }
        });

        birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field's text is set only from the picker's callback.
                showDialogNew();

            }
        });
    }

    /**
     * Must run after registerBtn is looked up, because it sets the button's enabled state.
     */
    private void setPrivacyPolicy() {
        acceptPrivacyPolicyCheckBox = findViewById(R.id.acceptPrivacyPolicyCheckBox);
        acceptPrivacyPolicyTextView = findViewById(R.id.acceptPrivacyPolicyTextView);


        LinearLayout privacyPolicyLyt = findViewById(R.id.privacyPolicyLyt);
        // Tapping anywhere on the row flips the box, which fires the listener at the end of this
        // method and updates the button.
        privacyPolicyLyt.setOnClickListener(v -> acceptPrivacyPolicyCheckBox.setChecked(!acceptPrivacyPolicyCheckBox.isChecked()));

        SpannableString spannableString = new SpannableString("I agree to Privacy Policy");

        ClickableSpan clickableSpan = new ClickableSpan() {


            @Override
            public void onClick(View widget) {
                // The policy address comes from preferences. An empty value shows a placeholder
                // alert instead of opening a web view.
                if (!Globals.loadPreferences(ctx, "privacy_policy").equalsIgnoreCase("")) {
                    Globals.loadUrlInWebView(ctx, "Privacy Policy", Globals.loadPreferences(ctx, "privacy_policy"));

                } else {
                    Utils.showIosAlert((Activity) ctx, "", "Coming soon!");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline this clickable span would draw; a separate UnderlineSpan
                // is applied to the same range below.
                ds.setUnderlineText(false);

            }
        };


        spannableString.setSpan(clickableSpan, 11, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 11, spannableString.length(), 0);

        acceptPrivacyPolicyTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan. The
        // transparent highlight keeps the tapped text from being tinted.
        acceptPrivacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        acceptPrivacyPolicyTextView.setHighlightColor(Color.TRANSPARENT);

        // The button starts enabled only if the box is already ticked, and afterwards it follows
        // every change of the box.
        registerBtn.setEnabled(acceptPrivacyPolicyCheckBox.isChecked());

        acceptPrivacyPolicyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> registerBtn.setEnabled(isChecked));
    }


    /**
     * Encodes a box as "1" or "0", the form that both the reminder check and the registration
     * request use.
     */
    String getCheckBoxVal(CheckBox cb) {
        return cb.isChecked() ? "1" : "0";
    }

    /**
     * Returns the field text with leading and trailing whitespace removed.
     */
    String getText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Sends the captured form on a background thread and routes the user by the JSON reply, which
     * must contain an integer status.
     */
    class DoRegister extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request and dismissed first thing in
            // onPostExecute.
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The argument order is fixed by ServerMethod.doMillRegister: the reminder flags go as
            // email, text, special, call, not in the order they are read.
            return ServerMethod.doMillRegister(Globals.USER_REGISTER, fnameStr,
                    lnameStr, genderStr, mobileStr, homeStr, emailStr,
                    birthdayStr, passwordStr, confirmEmail, confirmText,
                    confirmSpecial, confirmCall);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Cleared first, so a reply that is not JSON never shows an earlier reply's message.
            resObj = null;

            try {
                resObj = new JSONObject(result);
                Log.d("RESULT", result);
                // getInt throws when status is missing or not numeric. Control then goes to the
                // catch below with resObj already set, which shows the reply's message.
                int status = resObj.getInt("status");


                // Status 1 is success; 2 and every other value show the server's message.
                if (status == 1) {
                    try {
                        // Finishes every activity in Globals.savedActivities, this one included,
                        // before the next screen starts.
                        for (Activity acs : Globals.savedActivities) {
                            acs.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // slc_id is optional and is saved only when its text appears in the reply.
                    // clientid is required: if it is absent, the throw lands in the catch after
                    // the open screens have already been finished.
                    if (resObj.toString().contains("slc_id"))
                        Globals.savePreferences(ctx, "slc_id",
                                resObj.getString("slc_id"));
                    Globals.savePreferences(ctx,"client_id",resObj.getString("clientid"));
                    try {
                        for (Activity acs : Globals.savedActivities) {
                            acs.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stays null for LOGIN_TYPE 9, whose branch starts its screen directly, so the
                    // null check below skips a second start. Type 1 and any value not listed lead
                    // to ConfirmAppts, and types 4 and 5 both lead to GuestDetails.
                    Intent i = null;
                    // Pick the next screen according to the flow that required login
                    if (Globals.LOGIN_TYPE == 1)
                        i = new Intent(MillRegister.this, ConfirmAppts.class);

                    else if (Globals.LOGIN_TYPE == 2)
                        i = new Intent(MillRegister.this, ReferMain2.class);
                    else if (Globals.LOGIN_TYPE == 3)
                        i = new Intent(MillRegister.this,
                                MianOBPageIndicatorActivity.class);
                    else if (Globals.LOGIN_TYPE == 4) {
                        i = new Intent(MillRegister.this,
                                GuestDetails.class);

                    } else if (Globals.LOGIN_TYPE == 6) {
                        AppointmentList.shouldShowAlert = 1;
                        i = new Intent(MillRegister.this, AppointmentList.class);
                    } else if (Globals.LOGIN_TYPE == 5) {
                        i = new Intent(MillRegister.this,
                                GuestDetails.class);

                    }
                    else if (Globals.LOGIN_TYPE == 7) {
                        i = new Intent(MillRegister.this, NewAppts.class);
                    } else if (Globals.LOGIN_TYPE == 9){
                        // Routes by the saved loyalty_points preference: a value equal to the
                        // app's _yes string opens MYPoints, and anything else opens LoyaltyMain.
                        if (Utils.loadPreferences(ctx, "loyalty_points").equalsIgnoreCase(getResources().getString(R.string._yes))) {
                            startActivity(new Intent(MillRegister.this, MYPoints.class));
                        } else {
                            startActivity(new Intent(MillRegister.this, LoyaltyMain.class));
                        }
                    }
                    else {
                         i = new Intent(MillRegister.this, ConfirmAppts.class);
                    }
                    if(i!=null){
                        startActivity(i);
                    }

                }
                else if (status == 2) {

                    Utils.showIosAlert((Activity) ctx, "",
                            resObj.getString("message"));

                } else{
                Utils.showIosAlert((Activity) ctx, "",
                        resObj.getString("message"));
            }

            } catch (JSONException e) {
                // Reached for a reply that is not JSON or lacks a key. With resObj still null the
                // generic text is shown; otherwise the reply's own message is shown. If "message"
                // is missing too, the inner catch swallows it and no alert appears.
                e.printStackTrace();
                try {
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", resObj != null
                            ? resObj.getString("message") : "Error occured, please try again later!");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void showDialogNew() {

        // Starts on the date read in onCreate. The month is zero-based in both Calendar and
        // DatePickerDialog.
        DatePickerDialog datePicker = new DatePickerDialog(MillRegister.this,
                R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                          int selectedDay) {

                        // Adds one to the zero-based month and pads both parts to two digits:
                        // month 2, day 5, year 1990 becomes "03/05/1990".
                        String mon = "" + (selectedMonth + 1);
                        String dd = "" + selectedDay;
                        if (mon.length() == 1)
                            mon = "0" + mon;
                        if (dd.length() == 1)
                            dd = "0" + dd;
                        birthday.setText(mon + "/" + dd + "/" + selectedYear);
                    }
                }, year, month, day);

        datePicker.getDatePicker().setCalendarViewShown(false);
        datePicker.setTitle("Please select date");

        // Not cancelable, so the back key does not close it and the user must use its buttons.
        datePicker.setCancelable(false);

        datePicker.getDatePicker().setMaxDate(new Date().getTime());


        // Only allow birthdays at least 18 years in the past
        Calendar calendar = Calendar.getInstance();
        // Subtracts 18 from the current year and keeps today's month and day. The setMaxDate call
        // below makes this the final upper limit.
        calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-18);

        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePicker.show();
        // Blocks focus on the picker's inner fields, so the spinners cannot be typed into with the
        // keyboard.
        datePicker.getDatePicker().setDescendantFocusability(
                DatePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Matches only 8 to 16 non-whitespace characters that include a digit, a lowercase letter, an
     * uppercase letter and one of . ! @ # $ % ^ & + = * ?. For example, "Relax#77" matches,
     * "relax#77" fails for lack of a capital, and any 17-character string fails on length. The
     * pattern is compiled again on each call.
     */
    public boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;

        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[.!@#$%^&+=*?])(?=\\S+$).{8,16}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

}
