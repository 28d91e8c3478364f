package com.fenvarix.spaontheavenue.pojos;

/**
 * The plain {status, msg} answer of the account calls.
 */
public class ResponseVo {
	private boolean status;
	private String msg;

	public boolean getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
