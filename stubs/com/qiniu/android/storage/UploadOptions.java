/*
 * Stand-in for the Qiniu upload SDK's upload options (see UploadManager). Only the progress handler
 * matters to the local stand-in of the cloud storage; the custom variables, the MIME type, the CRC
 * flag and the cancellation signal (the callers pass none) are taken and not used.
 */
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {
	final UpProgressHandler progress;

	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, UpProgressHandler progressHandler,
			Object cancellationSignal) {
		progress = progressHandler;
	}
}
