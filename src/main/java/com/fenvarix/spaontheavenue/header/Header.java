/*
 * A title bar view that inflates the shared header layout and wires its back, info, directions,
 * share and group switch buttons. Every click handler works through mActivity, so an activity must
 * connect itself with setActivityAndTitle (or setActivity) before any tap. setActivityAndTitle
 * also chooses which buttons are visible, based on the activity's class, and installs the switch
 * handler. Sharing runs on a new thread. Pages without an image share plain text, while image
 * pages start DownloadImageTask, which fetches the bitmap, caches it as a PNG and opens a share
 * chooser with a FileProvider URI.
 */
package com.fenvarix.spaontheavenue.header;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenvarix.spaontheavenue.ContactUs;
import com.fenvarix.spaontheavenue.DirectionsHome;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.Staff2;
import com.fenvarix.spaontheavenue.async.Gethelist;
import com.fenvarix.spaontheavenue.bookonline.BookConfirm;
import com.fenvarix.spaontheavenue.bookonline.BookOnline;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.modules.SpecialsDesc;
import com.fenvarix.spaontheavenue.modules.SpecialsImage;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Header extends LinearLayout {

    private LinearLayout back;
    private ImageView info, directions;
    public TextView title,rightText,rightText2;
    private Activity mActivity;
    ImageView action_switch;
    private ImageView share;
    String _mClassName;
    Uri screenshotUri;
    String urlimage;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.header, this, true);

        back = findViewById(R.id.abt_back);
        info = findViewById(R.id.abt_info);
        title = findViewById(R.id.title);
        rightText = findViewById(R.id.rightText);
        rightText2 = findViewById(R.id.rightText2);
        share = findViewById(R.id.shareimage);

        directions = findViewById(R.id.footer_directions);

        // Back simply finishes whichever activity was connected.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directions();
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info button does nothing on the ContactUs screen itself, so repeated taps
                // there do not stack copies of that screen.
                if (!mActivity.getClass().equals(ContactUs.class)) {
                    // contact us
                    mActivity.startActivity(new Intent(mActivity, ContactUs.class));
                }
            }
        });

        action_switch = findViewById(R.id.action_switch);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share logic runs on a new thread, which is where it calls getBitmapFromURL
                // indirectly and starts the AsyncTask from.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // share as text unless there is an image to share
                        if (!(mActivity.getClass().equals(SpecialsImage.class)
                                && mActivity.getIntent().getStringExtra("image") != null
                                && !TextUtils.isEmpty(mActivity.getIntent().getStringExtra("image").trim())
                                || mActivity.getClass().equals(Staff2.class)
                                        && Staff2.staff2Obj != null
                                        && !TextUtils.isEmpty(Staff2.staff2Obj.getImage().trim()))) {
                            // Text sharing happens unless the screen is SpecialsImage with a
                            // non-blank "image" extra, or Staff2 with a staff2Obj whose image is
                            // non-blank. SpecialsDesc, for example, always takes this branch.
                            Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
                            emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Check out the " + Globals.SALON_NAME);
                            if (mActivity.getClass().equals(Staff2.class)) {
                                // For Staff2 this second putExtra with the same key replaces the
                                // generic subject set just above.
                                emailIntent1.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
                                emailIntent1.putExtra(Intent.EXTRA_TEXT, "Hi,\nYou can view the page of " + Staff2.staff2Obj.getName() + " at " + getResources().getString(R.string.app_name) + "\n\n" + Staff2.staff2Obj.getUrl());
                            } else if (isKindleFire()) {
                                // The device-specific text adds " special!" after the salon name.
                                // Both texts end with the store share prefix followed by this
                                // app's package name.
                                emailIntent1.putExtra(Intent.EXTRA_TEXT, "Check out the " + Globals.SALON_NAME + " special!\n\n" + Globals.Specials_Title + "\n" + Globals.Specials_Desc + "\n\n" + Globals.PLAY_STORE_SHARE + mActivity.getPackageName());

                            } else {
                                emailIntent1.putExtra(Intent.EXTRA_TEXT, "Check out the " + Globals.SALON_NAME + "\n\n" + Globals.Specials_Title + "\n" + Globals.Specials_Desc + "\n\n" + Globals.PLAY_STORE_SHARE + mActivity.getPackageName());
                                Globals.log(emailIntent1, "emailIntent1" + emailIntent1);
                            }
                            emailIntent1.setType("text/plain");

                            mActivity.startActivity(Intent.createChooser(emailIntent1, "Send email using"));
                        } else {
                            // Image sharing requires the connected activity to extend
                            // DynamicPermissionsActivity. Any other activity gets a
                            // RuntimeException thrown on the share thread.
                            if (mActivity instanceof DynamicPermissionsActivity) {
                                new DownloadImageTask().execute();
                            } else {
                                throw new RuntimeException("Activity must be of type DynamicPermissionsActivity if you want to Share Image");
                            }
                        }
                    }
                });

                t.start();

            }
        });
    }

    /**
     * Compares the build's manufacturer string with a fixed vendor name. In this class it only
     * chooses the wording of the shared text.
     */
    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon");
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    // use this method to connect an activity and a title
    public void setActivityAndTitle(Activity activity, String titleText) {
        // enableButtons and getGroupList both read mActivity, so it must be stored first.
        // getGroupList also installs the switch handler, which setActivity alone never does.
        this.mActivity = activity;
        this.title.setText(titleText);
        enableButtons();
        getGroupList();
    }

    private void getGroupList() {
        // Only the booking screens revisit the switch. It is shown unless the saved
        // "ob_group_booking" preference equals "0", ignoring case, which overrides the VISIBLE
        // that enableButtons gave these screens. Because enableButtons runs first, this result
        // wins.
        if (mActivity.getClass().equals(BookOnline.class) ||  mActivity.getClass().equals(BookConfirm.class)){

            if (!Utils.loadPreferences(mActivity, "ob_group_booking").equalsIgnoreCase("0")) {
                action_switch.setVisibility(View.VISIBLE);

            } else {
                action_switch.setVisibility(View.GONE);
            }
        }
        // The handler is installed for every activity, including those where enableButtons hid the
        // switch.
        action_switch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new Gethelist(mActivity, false).execute();
            }
        });
    }

    /**
     * Trades the info button for the right-hand text slot. The caller fills in the returned view.
     */
    public TextView getRightTextView() {
        info.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        return rightText;
    }
    /**
     * Works the same way as getRightTextView, but uses the second text slot.
     */
    public TextView getRightTextView2() {
        info.setVisibility(GONE);
        rightText2.setVisibility(VISIBLE);
        return rightText2;
    }

    void directions() {
        try {
            // Builds "lat,lon" from SpaHome's static coordinates, so 40.7 and -73.9 give
            // "40.7,-73.9". When the maps package named in resources is installed, the app opens a
            // navigation URI, or a web maps query on devices that Globals.isKindleFire reports.
            // Otherwise it opens the web maps URL.
            String map = SpaHome.lat + "," + SpaHome.lon;
            String uri = Globals.isKindleFire() ? "http://maps.google.com/?q=" + map
                    : "google.navigation:q=" + map;
            if (Globals.appInstalledOrNot(mActivity, mActivity.getString(R.string.maps_package))) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://maps.google.com/maps?q="
                                + SpaHome.lat + "," + SpaHome.lon));
                mActivity.startActivity(intent);
            }
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://maps.google.com/maps?q="
                            + SpaHome.lat + "," + SpaHome.lon));
            mActivity.startActivity(intent);
        }
    }

    // sets the visiblity of the info and share button on the header
    void enableButtons() {

        // Staff2 and the two specials screens show share in place of info. The directions button
        // is made visible only for DirectionsHome and otherwise keeps its layout visibility.
        if (mActivity.getClass().equals(Staff2.class)  || mActivity.getClass().equals(SpecialsDesc.class) || mActivity.getClass().equals(SpecialsImage.class)) {

            info.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
            action_switch.setVisibility(View.GONE);

        } else {

                if (mActivity.getClass().equals(ContactUs.class)) { // means we are already in contact us page. Dont show the contact us button
                    // INVISIBLE, unlike GONE, keeps these buttons' space in the layout.
                    info.setVisibility(View.INVISIBLE);
                    share.setVisibility(View.INVISIBLE);
                    action_switch.setVisibility(View.GONE);

                }// we are in directions activity
            else if (mActivity.getClass().equals(DirectionsHome.class)) {
                directions.setVisibility(View.VISIBLE);
                share.setVisibility(View.INVISIBLE);
                info.setVisibility(View.GONE);
                action_switch.setVisibility(View.GONE);

            } // we are in a booking activity
            else if (mActivity.getClass().equals(BookOnline.class) || mActivity.getClass().equals(BookConfirm.class)) {
                info.setVisibility(View.VISIBLE);
                share.setVisibility(View.GONE);
                action_switch.setVisibility(View.VISIBLE);

            } else {
                info.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                action_switch.setVisibility(View.GONE);

            }
        }
    }

    private Uri saveBitmapImage(Bitmap bitmap) {
        // mkdirs turns the path "images/image.png" itself into a directory, and the PNG is written
        // inside it as cacheDir/images/image.png/image.png. Each share overwrites that file. PNG
        // is lossless, so the quality value of 100 is ignored. A write failure is swallowed and a
        // URI is still returned. getUriForFile needs the provider with this authority to cover the
        // cache path.
        File mDir = new File(mActivity.getCacheDir(), "images/image.png");
        mDir.mkdirs();
        try {
            FileOutputStream fOut = new FileOutputStream(mDir.getAbsolutePath() + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (IOException e) {
        }
        return FileProvider.getUriForFile(mActivity, "com.fenvarix.spaontheavenue.fileprovider", new File(mDir.getAbsolutePath() + "/image.png"));
    }

    /**
     * This is a blocking network read and must run off the main thread. It returns null on an
     * IOException or when the stream does not decode as an image. The connection is disconnected
     * in finally on both paths.
     */
    public Bitmap getBitmapFromURL(String stringUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(stringUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Downloads the current page's image in the background, then shares it with a PNG chooser. The
     * String parameters are not used.
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on whichever thread calls execute, which here is the share thread.
            // That is why the dialog is created through runOnUiThread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(mActivity);
                    pd.setMessage("Please wait..");
                    try {
                        pd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Staff2 uses its staff object's image URL, and every other activity uses
            // Globals.Special_Image. A null result means nothing is shared.
            if (mActivity.getClass().equals(Staff2.class)) {
                return Staff2.staff2Obj != null ? getBitmapFromURL(Staff2.staff2Obj.getImage()) : null;
            }
            return getBitmapFromURL(Globals.Special_Image);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                }
            });
            // A failed download only closes the dialog. Nothing is shared and no message is shown.
            if (bitmap != null) {
                Uri imageUri = saveBitmapImage(bitmap);
                Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent1.putExtra(Intent.EXTRA_STREAM, imageUri);
                if (mActivity.getClass().equals(Staff2.class)) {
                    emailIntent1.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
                    emailIntent1.putExtra(Intent.EXTRA_TEXT, "Hi,\nYou can view the page of " + Staff2.staff2Obj.getName() + " at " + getResources().getString(R.string.app_name) + "\n\n" + Staff2.staff2Obj.getUrl());
                } else {
                    emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Check out the " + Globals.SALON_NAME + " special!");
                    if (isKindleFire()) {
                        emailIntent1.putExtra(Intent.EXTRA_TEXT, "Check out the " + Globals.SALON_NAME + " special!\n\n" + Globals.Specials_Title + "\n" + Globals.Specials_Desc + "\n\n" + Globals.PLAY_STORE_SHARE + mActivity.getPackageName());
                    } else {
                        emailIntent1.putExtra(Intent.EXTRA_TEXT, "Check out the " + Globals.SALON_NAME + " special!\n\n" + Globals.Specials_Title + "\n" + Globals.Specials_Desc + "\n\n" + Globals.PLAY_STORE_SHARE + mActivity.getPackageName());
                    }
                }
                // With the image/png type and EXTRA_STREAM set, the receiving app gets the cached
                // file, and the subject and text extras travel with it.
                emailIntent1.setType("image/png");
                mActivity.startActivity(Intent.createChooser(emailIntent1, "Send mail..."));
            }
        }
    }
}
