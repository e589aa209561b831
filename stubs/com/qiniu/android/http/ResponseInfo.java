/*
 * Stand-in for the Qiniu upload SDK's response info (see UploadManager): the outcome of one upload
 * as the completion handler gets it. isOK() tells whether the upload went through; error holds the
 * error text when it did not.
 */
package com.qiniu.android.http;

public class ResponseInfo {
	public final String error;

	public ResponseInfo(String error) {
		this.error = error;
	}

	public boolean isOK() {
		return error == null;
	}
}
