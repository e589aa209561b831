package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class ShareSaveCallback extends SaveCallback {
	final ShareUploadCompleteListener listener;
	ShareSaveCallback(ShareUploadCompleteListener sharecompletelistener) {
		listener = sharecompletelistener;
	}

	/**
	 * Runs the same finish path whatever avexception holds.
	 */
	public void done(AVException avexception) {
		listener.activity.progressButton.setProgress(100);
		listener.activity.finishWithResult();
	}
}
