package cn.galrivo.wildflower.activity;

class ShareUploadTokenRunnable implements Runnable {
	final String token;
	final ShareUploadTokenTask task;
	ShareUploadTokenRunnable(ShareUploadTokenTask  tokenTask, String s) {
		task = tokenTask;
		token = s;
	}

	/**
	 * Runs on the handler's thread, so uploadToken is only set there.
	 */
	public void run() {
		task.activity.uploadToken = token;

	}
}
