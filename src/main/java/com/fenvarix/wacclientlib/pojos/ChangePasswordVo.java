/*
 * Plain holder of the form's three password texts; each stays null until set, and nothing here
 * checks that the new and confirmation values match.
 */
package com.fenvarix.wacclientlib.pojos;

/**
 * The change-password form (layout changepwd), filled by its input fields.
 */
public class ChangePasswordVo {
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
