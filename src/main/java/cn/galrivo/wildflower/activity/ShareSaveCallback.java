package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class ShareSaveCallback extends SaveCallback {
	final ShareUploadCompleteListener listener;
	ShareSaveCallback(ShareUploadCompleteListener completeListener) {
		listener = completeListener;
	}

	/**
	 * A failed save is reported and the screen stays; otherwise the share is finished.
	 */
	public void done(AVException avexception) {
		if (avexception != null) {
			listener.activity.shareFailed(avexception.getMessage());
			return;
		}
		listener.activity.progressButton.setProgress(100);
		listener.activity.finishWithResult();
	}
}
