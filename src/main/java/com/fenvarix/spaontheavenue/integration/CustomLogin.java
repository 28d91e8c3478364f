package com.fenvarix.spaontheavenue.integration;

/**
 * The sign-in screen used when Globals.LOGIN_SCREEN_TYPE is not 1; it signs in as BookLogin does.
 */
public class CustomLogin extends BookLogin {
}
