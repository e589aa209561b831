/*
 * Stand-in for the Qiniu upload SDK's progress handler (see UploadManager): called on the main
 * thread with the key and the share of the upload done so far (0..1).
 */
package com.qiniu.android.storage;

public interface UpProgressHandler {
	void progress(String key, double percent);
}
