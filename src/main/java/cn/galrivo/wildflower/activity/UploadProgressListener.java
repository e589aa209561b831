/*
 * Forwards upload progress to the activity's handler as message 3.
 */
package cn.galrivo.wildflower.activity;

import android.os.Message;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressListener implements UpProgressHandler {
	final PackageContentHandler handler;

	UploadProgressListener(PackageContentHandler contentHandler) {
		handler = contentHandler;
	}

	public void progress(String key, double percent) {
		Message message = handler.activity.handler.obtainMessage();
		// The fraction becomes a whole percent, e.g. 0.375 gives 37, which fits the maximum of 100
		// set by message 6.
		message.arg1 = (int)(percent * 100D);
		message.what = 3;
		handler.activity.handler.sendMessage(message);
	}
}
