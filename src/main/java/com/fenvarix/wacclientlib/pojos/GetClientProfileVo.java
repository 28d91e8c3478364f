/*
 * Mutable holder of one client's profile as five strings: the image, first and last name, email
 * and phone. It has only getter and setter pairs and no validation, so any field may be null or
 * empty.
 */
package com.fenvarix.wacclientlib.pojos;

/**
 * The client profile of ws_clientprofile/getClientProfile, also edited by the profile form.
 */
public class GetClientProfileVo {
    private String image;
    private String firstname;
    private String lastname;
    private String email;
    /**
     * Kept as text rather than a number, so leading zeros and any formatting pass through
     * unchanged.
     */
    private String phone;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
