// Part of the maker's utility library (utilslib).
package com.fenvarix.utilslib.pojos;

/**
 * The common {"status": ..., "message": ...} answer of the salon services.
 */
public class NormalResponseVo {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
