/*
 * Shows one special passed in through intent extras (title, HTML content, image address), and lets
 * the user open the image full screen, share it, or add the special to their wallet. onCreate
 * resolves imageUrl, and both the image click and the Share menu item later read it. Sharing runs
 * in two steps: shareData downloads and caches the image on a worker thread and stores a content
 * Uri in contentUri, then shareDataIntent builds the send chooser on the UI thread. addToWallet
 * posts a service call whose JSON reply either opens the wallet screen or shows the server's
 * message.
 */
package com.fenvarix.spaontheavenue.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.integration.MyWallet;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsImageWCL extends DynamicPermissionsActivity {

    LinearLayout mBack;
    ImageView img, info;
    String imageUrl;
    EditText tvcontent;
    /**
     * Written by the worker thread in shareData and read on the UI thread by shareDataIntent;
     * while it is null the share carries text only.
     */
    Uri contentUri = null;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.special_details);
    }

    @Override
    protected boolean enableOption1Menu(MenuItem menuItem) {
        menuItem.setTitle("Share");
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // imageUrl is the address onCreate resolved, prefixed only when "Beac" is 0.
                shareData(imageUrl);
                return true;
            }
        });
        return true;
    }

    void shareData(String uri) {
        // The dialog is shown inside a try so that a failure to show it does not stop the share.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait..");
        try {
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bmp;
                    // The connection stream is closed by try-with-resources; decodeStream returns
                    // null for bytes it cannot decode, and compress then throws, which skips the
                    // Uri step through the outer catch.
                    try (InputStream in = new URL(uri).openConnection().getInputStream()) {
                        bmp = BitmapFactory.decodeStream(in);
                    }
                    // Each share writes to the same images/share/image.png in the cache, replacing
                    // the previous file.
                    File file = new File(getCacheDir(), "images/share");
                    file.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file.getPath() + "/image.png")) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    File newFile = new File(file.getAbsolutePath() + "/image.png");
                    // getUriForFile throws if no provider is registered under this authority; the
                    // outer catch absorbs that and contentUri is not set.
                    contentUri = FileProvider.getUriForFile(SpecialsImageWCL.this, getPackageName() + ".fileprovider", newFile);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whether or not the download succeeded, so the chooser always opens,
                // possibly without an attachment.
                runOnUiThread(() -> {
                    if (pd.isShowing()) pd.dismiss();
                    shareDataIntent();
                });

            }
        }).start();

    }


    private void shareDataIntent() {
        String subject = Globals.getApplicationName(this) + " Mobile App";
        // The store link depends on isKindleFire, and the package name is appended to it; a
        // missing title or content extra appears as the text "null".
        String data = "Check out the " + Globals.getApplicationName(this) + " app special!\n\nTitle: " + getIntent().getStringExtra("title") + "\n\nDescription: " + getIntent().getStringExtra("content") + "\n\nYou can download the app at "
                + (Globals.isKindleFire() ? Globals.AMAZON_SHARE : Globals.PLAY_STORE_SHARE) + getPackageName();
        Intent Email = new Intent(Intent.ACTION_SEND);
        if (contentUri != null) {
            Email.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        Email.putExtra(Intent.EXTRA_SUBJECT, subject);
        Email.putExtra(Intent.EXTRA_TEXT, data);
        // The type is image/png even when no stream extra was added.
        Email.setType("image/png");
        startActivity(Intent.createChooser(Email, "Send mail..."));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specials_image_wcl);
        LinearLayout ll_add_to_wallet = findViewById(R.id.ll_add_to_wallet);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(getActivityTitle());
        }

        if (Globals.isUserLoggedIn(this)) {
            ll_add_to_wallet.setVisibility(View.VISIBLE);
        } else {
            ll_add_to_wallet.setVisibility(View.GONE);
        }
        tvcontent = findViewById(R.id.text);
        img = findViewById(R.id.imageView01);
        String title = getIntent().getStringExtra("title");
        TextView tv_special_heading = findViewById(R.id.tv_special_heading);
        tv_special_heading.setText(title);
        String content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("image");
        // Stays 0 when the extra is absent, so the upload prefix is applied by default.
        int beac = 0;
        try {
            beac = getIntent().getIntExtra("Beac",0);
        }catch (Exception e){}
        // Html.fromHtml turns the content extra's markup into styled text for the EditText.
        tvcontent.setText(Html.fromHtml(content));
        // Images not coming from a beacon are relative paths on the upload server
        if (beac == 0)
            imageUrl = LibGlobals.IMAGE_UPLOAD + imageUrl;
        // Stores the resolved address in a shared static field.
        Globals.Special_Image = imageUrl;
        // This checks the raw extra, not imageUrl, because prefixing hides a missing image: with
        // no extra and beac 0, imageUrl becomes IMAGE_UPLOAD + "null", which is not empty.
        if (getIntent().getStringExtra("image") != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.loading_icon_bl)
                    .into(img);
        } else {
            // The application icon stands in when there is no image.
            img.setImageResource(getApplicationInfo().icon);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same raw-extra test as above; with no image, a tap only writes a log line.
                if (getIntent().getStringExtra("image") != null
                        && !TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
                    Intent intent = new Intent(SpecialsImageWCL.this, TouchImageViewActivity.class);
                    intent.putExtra("image", imageUrl);
                    startActivity(intent);
                } else {
                    Utils.log(this, "Invalid Image Url :: getIntent().getStringExtra(Constants.Keys.IMAGE) : "
                            + getIntent().getStringExtra("image"));
                }
            }
        });
    }

    /**
     * Has the public View-parameter shape Android uses for click handlers named in a layout.
     */
    public void addToWallet(View view) {
        HashMap params = new HashMap<>();
        params.put("slc_id", Globals.getSlcId(this));
        params.put("unique_code", getIntent().getStringExtra("unique_code"));

        // The endpoint is ADD_TO_WALLET with the salon id appended, and the reply is handed to
        // handleAddToWalletResponse through the callback.
        Utils.makeServiceCall(this, LibGlobals.ADD_TO_WALLET + Globals.getSalonId(), params,
                response -> handleAddToWalletResponse(response));
    }

    private void handleAddToWalletResponse(String response) {
        Utils.log(this, "response : " + response);
        try {

            JSONObject jobject = new JSONObject(response);
            // getBoolean and getString throw JSONException if their key is missing; the catch only
            // prints it, so the user stays on this screen with no message.
            if (jobject.getBoolean("status")) {
                MyWallet.navigate(this,getString(R.string.my_wallet));
            } else {
                Utils.showIosAlert(this, "Specials", jobject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
