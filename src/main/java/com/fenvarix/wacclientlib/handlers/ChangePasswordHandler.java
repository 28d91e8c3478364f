/*
 * Checks a change-password form held in a ChangePasswordVo and, only when every check passes,
 * posts the old and new passwords with salon and slc ids to the change-password service.
 * Validation stops at the first failing check and shows that check's alert. The reply is parsed as
 * a NormalResponseVo: on success an alert is shown and the screen is left, otherwise the server's
 * message is shown.
 */
package com.fenvarix.wacclientlib.handlers;

import android.app.Activity;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.pojos.NormalResponseVo;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordHandler {

    private final Activity activity;
    private final ChangePasswordVo changePasswordVo;

    public ChangePasswordHandler(Activity activity, ChangePasswordVo changePasswordVo){
        this.activity = activity;
        this.changePasswordVo = changePasswordVo;
    }

    public void onChangePasswordClick(){
        Utils.log(ChangePasswordHandler.this, "onChangePasswordClick()");
        Utils.log(ChangePasswordHandler.this, "changePasswordVo : " + changePasswordVo);

        if(isValidationSuccess()){
            HashMap<String, String> params = new HashMap<>();
            params.put("old_password", changePasswordVo.getOldPassword());
            params.put("new_password", changePasswordVo.getNewPassword());
            params.put("salon_id", LibGlobals.getSalonId());
            params.put("slc_id", LibGlobals.getSlcId(activity));

            // The salon id is sent twice, once at the end of the URL path and once as the salon_id
            // parameter.
            Utils.makeServiceCall(activity, "https://api.example/wsuserlogin/change_password/" + LibGlobals.getSalonId(), params, new ServiceResponseListener() {
                @Override
                public void onServiceResponse(String response) {
                    Utils.log(this, "ChangePasswordHandler :: response : " + response);

                    NormalResponseVo normalResponseVo = Utils.getSpecificVo(response, NormalResponseVo.class);
                    if(normalResponseVo.getStatus()){
                        Utils.showIosAlertAndGoBack(activity, "", normalResponseVo.getMessage());
                    } else {
                        Utils.showIosAlert(activity, "", normalResponseVo.getMessage());
                    }
                }
            });
        }
    }

    private boolean isValidationSuccess(){
        if(LibGlobals.isNullOrEmpty(changePasswordVo.getOldPassword())){
            Utils.showIosAlert(activity, "", "Please enter old password");
            return false;
        }

        if(LibGlobals.isNullOrEmpty(changePasswordVo.getNewPassword())){
            Utils.showIosAlert(activity, "", "Please enter new password");
            return false;
        }

        if(LibGlobals.isNullOrEmpty(changePasswordVo.getConfirmPassword())){
            Utils.showIosAlert(activity, "", "Please enter confirm password");
            return false;
        }

        // This is reached only after all three fields have passed the emptiness checks. The
        // mismatch check runs before the same-as-old check, so a mismatched entry reports the
        // mismatch first.
        if(!changePasswordVo.getNewPassword().equals(changePasswordVo.getConfirmPassword())){
            Utils.showIosAlert(activity, "", "Confirm password doesn't match");
            return false;
        }

        if(changePasswordVo.getOldPassword().equals(changePasswordVo.getNewPassword())){
            Utils.showIosAlert(activity, "", "Password should not match with old password");
            return false;
        }

        // Only these salons enforce the stronger password rule
        if(LibGlobals.getSalonId().equals("1324")
                || LibGlobals.getSalonId().equals("1325")
                || LibGlobals.getSalonId().equals("1435")){
            // Salons not in the list above accept any new password that passed the earlier checks.
            if(!isValidPassword(changePasswordVo.getNewPassword())){
                Utils.showIosAlert(activity, "", "Password must contain at least 8 characters and should include numbers and alphabets");
                return false;
            }
        }

        return true;
    }

    public boolean isValidPassword(String password){

        Pattern pattern;
        Matcher matcher;

        // The lookaheads require at least one letter and at least one digit. The body allows only
        // letters, digits and $@!%*#?&, with a length of 8 or more. For example, "abc12345"
        // matches; "abcdefgh" fails for lack of a digit, "abc1234" fails at 7 characters, and "abc
        // 12345" fails on the space.
        final String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&]{8,}$";

        // The pattern is compiled again on every call.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

}
