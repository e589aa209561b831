package cn.galrivo.wildflower.activity;

class ShareUploadTokenRunnable implements Runnable {
	final String token;
	final ShareUploadTokenTask task;
	ShareUploadTokenRunnable(ShareUploadTokenTask  shareuploadtokentask1, String s) {
		task = shareuploadtokentask1;
		token = s;
	}

	/**
	 * Runs on the handler's thread, so uploadPath is only set there.
	 */
	public void run() {
		task.activity.uploadPath = token;

	}
}
