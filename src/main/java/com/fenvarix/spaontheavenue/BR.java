/*
 * Integer identifiers, one for each bindable name, numbered 0 for _all through 16 in alphabetical
 * order of the names. Each value is unique within this class.
 */
package com.fenvarix.spaontheavenue;

public class BR {
  public static final int _all = 0;

  public static final int binding = 1;

  public static final int changePasswordHandler = 2;

  public static final int changePasswordVo = 3;

  public static final int confirmPassword = 4;

  public static final int email = 5;

  public static final int employee = 6;

  public static final int firstname = 7;

  public static final int handler = 8;

  public static final int image = 9;

  public static final int itemClickListener = 10;

  public static final int lastname = 11;

  public static final int localServiceVo = 12;

  public static final int loginEmail = 13;

  public static final int newPassword = 14;

  public static final int oldPassword = 15;

  public static final int phone = 16;
}
