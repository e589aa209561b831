/*
 * Stand-in for the AVOS Cloud SDK's error: a code and a message (shown to the user by the app).
 */
package com.avos.avoscloud;

public class AVException extends Exception {
	static final int CONNECTION_FAILED = 100;
	static final int OBJECT_NOT_FOUND = 101;
	static final int SCRIPT_ERROR = 141;
	static final int USERNAME_TAKEN = 202;
	static final int EMAIL_NOT_FOUND = 205;
	static final int USERNAME_PASSWORD_MISMATCH = 210;

	final int code;

	public AVException(int code, String message) {
		super(message);
		this.code = code;
	}
}
