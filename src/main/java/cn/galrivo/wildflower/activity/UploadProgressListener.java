package cn.galrivo.wildflower.activity;

import android.os.Message;

class UploadProgressListener implements com.e.a.c.m {
	final PackageContentHandler handler;

	UploadProgressListener(PackageContentHandler contentHandler) {
		handler = contentHandler;
	}

	public void a(String s, double d) {
		Message message = handler.activity.handler.obtainMessage();
		// The fraction becomes a percent to match max 100 set in case 6, e.g. 0.375 gives 37.
		message.arg1 = (int)(d * 100D);
		message.what = 3;
		handler.activity.handler.sendMessage(message);
	}
}
