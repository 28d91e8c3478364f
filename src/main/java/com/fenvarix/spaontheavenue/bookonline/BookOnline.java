package com.fenvarix.spaontheavenue.bookonline;

import com.fenvarix.spaontheavenue.newbookonline.ScrollService;

/**
 * The classic online booking screen (ui_type "0") is the newbookonline service picker.
 */
public class BookOnline extends ScrollService {
}
