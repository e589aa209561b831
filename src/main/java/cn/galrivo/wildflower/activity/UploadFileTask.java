package cn.galrivo.wildflower.activity;

import java.io.File;

class UploadFileTask implements Runnable {
	final PackageContentActivity activity;
	final String scope, key;
	final com.e.a.c.l listener;
	final File file;
	final com.e.a.c.p progressListener;

	UploadFileTask(PackageContentActivity packageContentActivity, File zipFile, String s, String s1, com.e.a.c.l l, com.e.a.c.p p) {
		activity = packageContentActivity;
		file = zipFile;
		scope = s;
		key = s1;
		listener = l;
		progressListener = p;
	}

	/**
	 * Hands the captured file, scope, key and both listeners to uploader.a on this worker thread.
	 */
	public void run() {
		activity.uploader.a(file, scope, key, listener, progressListener);
	}
}
