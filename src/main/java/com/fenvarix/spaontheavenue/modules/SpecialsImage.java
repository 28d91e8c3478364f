/*
 * Shows one special's image and text from the intent extras. Tapping the image opens a zoomable
 * full-screen view. An add-to-wallet button appears only when the user has a non-empty slc id and
 * "My Wallet" is among the account settings. addToWallet posts slc_id and the special's
 * unique_code. handleAddToWalletResponse then either opens My Wallet or shows the server's
 * message.
 */
package com.fenvarix.spaontheavenue.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.cache.TouchImageViewActivity;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.MyWallet;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsImage extends DynamicPermissionsActivity {

	LinearLayout  back;
	ImageView info;
	EditText tvcontent;
    ImageView imageView; 
    List<String> appMyAccountSettings;
    String imageUrl;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.specials_image);

        // Must be loaded before isEnabled runs below, since isEnabled iterates this list.
        appMyAccountSettings = LibGlobals.getAppMyAccountSettings(this);
        tvcontent = findViewById(R.id.text);
        imageView = findViewById(R.id.imageView01); 

        Button btnAddToWallet = findViewById(R.id.btn_add_to_wallet);
        // Both an slc id and the "My Wallet" setting are needed; either one missing hides the
        // button.
        if (Globals.getSlcId(SpecialsImage.this).length()>0){
            if(isEnabled("My Wallet")){
                btnAddToWallet.setVisibility(View.VISIBLE);
            }else {
                btnAddToWallet.setVisibility(View.GONE);
            }
        }else {
            btnAddToWallet.setVisibility(View.GONE);
        }

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("image");
        // When "Beac" is 0 or absent, the "image" extra is a bare file name and gets
        // Globals.IMAGE_UPLOAD prefixed, for example "x.png" becomes IMAGE_UPLOAD + "x.png"; a
        // nonzero value uses the extra as it is.
        int Beac = 0;
        try {
            Beac = getIntent().getIntExtra("Beac", 0);
        }catch (Exception ex) {
        }

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, title);

        tvcontent.setText(content);

        if(Beac==0) imageUrl = Globals.IMAGE_UPLOAD+imageUrl;

        // Overwrites the bare name stored by the list screen with the full URL.
        Globals.Special_Image = imageUrl;
        // Tests the raw extra rather than imageUrl, because after prefixing imageUrl is non-empty
        // even when no image was sent.
        if (getIntent().getStringExtra("image") != null
                && getIntent().getStringExtra("image").trim().length()>0) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.loading_icon)
                    .into(imageView);
        }else{
            imageView.setImageResource(R.drawable.profile_picture);
        }

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same raw-extra test as above; the zoom screen receives the full URL.
				if (getIntent().getStringExtra("image") != null
						&& getIntent().getStringExtra("image").trim().length()>0) {
					Intent in = new Intent(SpecialsImage.this, TouchImageViewActivity.class);
					in.putExtra("image", imageUrl);
					startActivity(in);
				}else{
                    Utils.log(this, "Image url is null or empty.");
				}
				
			}
		});
	}

    public void addToWallet(View view){
        HashMap map = new HashMap<String, String>();
        map.put("slc_id", Globals.getSlcId(SpecialsImage.this));
        map.put("unique_code", getIntent().getStringExtra("unique_code"));
        // Posts to ADD_TO_WALLET + salon id and passes the response string to
        // handleAddToWalletResponse.
        Utils.makeServiceCall(this, Globals.ADD_TO_WALLET+ LibGlobals.getSalonId(), map, response -> handleAddToWalletResponse(response));

    }

    private  void handleAddToWalletResponse(String response){
        Utils.log(this, "response : "+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "status" is missing or not boolean-like; that case is only
            // printed, with no alert or navigation.
            boolean status = jsonObject.getBoolean("status");
            if(status){
                MyWallet.navigate(this, "My Wallet");
            }else {
                // On a false status the server's "msg" text is shown; a missing "msg" throws and
                // ends up in the catch below.
                Utils.showIosAlert(this, "Specials", jsonObject.getString("msg") );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled(String identifier){
        Utils.log(this, "appMyAccountSettings : "+appMyAccountSettings);
        // Matches exact, case-sensitive strings; the first hit returns true.
        for (String setting : appMyAccountSettings) {
            if(setting.equals(identifier)){
                return true;
            }
        }
        return false;
    }

}
