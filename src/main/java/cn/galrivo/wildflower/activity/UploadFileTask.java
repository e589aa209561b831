/*
 * Captures everything one upload needs, so that activity.uploader.put can run on a worker thread.
 */
package cn.galrivo.wildflower.activity;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

class UploadFileTask implements Runnable {
	final PackageContentActivity activity;
	final String key, token;
	final UpCompletionHandler listener;
	final File file;
	final UploadOptions options;

	/**
	 * The completion handler passed here receives the upload's result, e.g. UploadCompleteListener
	 * for package exports.
	 */
	UploadFileTask(PackageContentActivity packageContentActivity, File zipFile, String key, String token, UpCompletionHandler l, UploadOptions options) {
		activity = packageContentActivity;
		file = zipFile;
		this.key = key;
		this.token = token;
		listener = l;
		this.options = options;
	}

	/**
	 * Hands the captured file, key, token, listener and options to uploader.put on this worker thread.
	 */
	public void run() {
		activity.uploader.put(file, key, token, listener, options);
	}
}
