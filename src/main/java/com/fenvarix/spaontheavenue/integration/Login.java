package com.fenvarix.spaontheavenue.integration;

/**
 * Sign-in to the salon account before booking; it signs in as BookLogin does.
 */
public class Login extends BookLogin {
}
