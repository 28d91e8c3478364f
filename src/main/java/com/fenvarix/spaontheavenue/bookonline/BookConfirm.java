package com.fenvarix.spaontheavenue.bookonline;

import com.fenvarix.spaontheavenue.newbookonline.ClearService;

/**
 * Review of the picked services of the classic online booking.
 */
public class BookConfirm extends ClearService {
}
