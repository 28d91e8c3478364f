/*
 * Backs a client profile screen. The constructor at once fetches the profile and copies its image,
 * names, email and phone into the GetClientProfileVo it was given, so anything holding that object
 * sees the loaded values. Clicks arrive through public methods: change-password is forwarded to
 * the listener, and save validates the profile and posts the edited fields to the update service.
 * The static loadImage serves as an image-loading helper, for instance for the stylist list item
 * binding.
 */
package com.fenvarix.wacclientlib.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.pojos.NormalResponseVo;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.GetClientProfileVo;

import java.util.HashMap;

public class ProfileHandler {
    private final Activity activity;
    private GetClientProfileVo getClientProfileVo;
    private final OnClicksListener onClicksListener;

    public ProfileHandler(Activity activity, GetClientProfileVo getClientProfileVo, OnClicksListener onClicksListener){
        this.activity = activity;
        this.getClientProfileVo = getClientProfileVo;
        this.onClicksListener = onClicksListener;

        HashMap<String, String> params = new HashMap<>();
        params.put("salon_id", LibGlobals.getSalonId());
        params.put("slc_id", LibGlobals.getSlcId(activity));

        // The request starts in the constructor, so each new handler issues a fetch. The profile
        // fields stay as they were until the response arrives.
        Utils.makeServiceCall(activity, "https://api.example/ws_clientprofile/getClientProfile", params, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                Utils.log(this, "Profile Handler :: response : " + response);

                GetClientProfileVo loadedProfileVo = Utils.getSpecificVo(response, GetClientProfileVo.class);
                // Values are copied into the existing object rather than replacing it, so the
                // object passed by the caller is the one that gets updated.
                getClientProfileVo.setImage(loadedProfileVo.getImage());
                getClientProfileVo.setFirstname(loadedProfileVo.getFirstname());
                getClientProfileVo.setLastname(loadedProfileVo.getLastname());
                getClientProfileVo.setEmail(loadedProfileVo.getEmail());
                getClientProfileVo.setPhone(loadedProfileVo.getPhone());
            }
        });
    }

    public static void loadImage(ImageView imageView, String image_uri){
        // The placeholder drawable shows until the image has loaded.
        Picasso.get().load(image_uri)
                .placeholder(R.drawable.loading_icon_bl)
                .into(imageView);
    }

    public void onChangePasswordClick(View view){
        Utils.log(ProfileHandler.this, "onChangePasswordClick()");
        onClicksListener.onChangePasswordClick();
    }

    /**
     * Validation reads the field passed to the constructor, but the request body reads this
     * parameter. They agree only when the caller passes that same object.
     */
    public void saveYourProfileClick(View view, GetClientProfileVo getClientProfileVo){
        // The clicked view is cast to TextView, so a view of another type throws
        // ClassCastException here.
        Utils.log(ProfileHandler.this, "((TextView)view).getText() : " + ((TextView)view).getText());
        Utils.log(ProfileHandler.this, "saveYourProfileClick() :: getClientProfileVo : " + getClientProfileVo.toString());

        if(isValidationSuccess()){
            HashMap<String, String> params = new HashMap<>();
            params.put("salon_id", LibGlobals.getSalonId());
            params.put("slc_id", LibGlobals.getSlcId(activity));
            params.put("client_id", LibGlobals.getClientId(activity));
            params.put("firstname", getClientProfileVo.getFirstname());
            params.put("lastname", getClientProfileVo.getLastname());
            params.put("email", getClientProfileVo.getEmail());
            params.put("phone", getClientProfileVo.getPhone());

            Utils.makeServiceCall(activity, "https://api.example/ws_clientprofile/updateClientProfile/", params, new ServiceResponseListener() {
                @Override
                public void onServiceResponse(String response) {
                    Utils.log(this, "ProfileHandler :: response : " + response);

                    NormalResponseVo normalResponseVo = Utils.getSpecificVo(response, NormalResponseVo.class);
                    if(normalResponseVo.getStatus()){
                        LibGlobals.showAlertAndGoBack(activity, activity.getString(R.string.success), "Your profile has been updated.");
                    } else {
                        LibGlobals.showAlert(activity, "", normalResponseVo.getMessage());
                    }
                }
            });
        }
    }

    private boolean isValidationSuccess(){
        if(LibGlobals.isNullOrEmpty(getClientProfileVo.getFirstname())){
            LibGlobals.showAlert(activity, "First Name", "Please enter first name");
            return false;
        }

        if(LibGlobals.isNullOrEmpty(getClientProfileVo.getLastname())){
            LibGlobals.showAlert(activity, "Last Name", "Please enter last name");
            return false;
        }

        if(!LibGlobals.isValidEmail(getClientProfileVo.getEmail())){
            LibGlobals.showAlert(activity, "Email", "Please enter a valid email address");
            return false;
        }

        if(LibGlobals.isNullOrEmpty(getClientProfileVo.getPhone())){
            LibGlobals.showAlert(activity, "Mobile", "Please enter mobile number");
            return false;
        }

        // Length counts characters, not digits, and runs only after the emptiness check above has
        // passed.
        if(getClientProfileVo.getPhone().length() != 10){
            LibGlobals.showAlert(activity, "Mobile", "Mobile number should be 10 digits long.");
            return false;
        }

        return true;
    }

    /**
     * Implemented by the hosting screen to open the change-password flow.
     */
    public interface OnClicksListener{
        void onChangePasswordClick();
    }
}
