package com.fenvarix.wacclientlib.pojos;

/**
 * A service provider as listed by the booking services.
 */
public class Employee {
    private String firstname;
    private String photo;

    public String getFirstname() {
        return firstname;
    }

    public String getPhoto() {
        return photo;
    }
}
