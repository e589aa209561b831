/*
 * Fetches an upload token on a worker thread by calling the cloud function getUploadToken with the
 * given scope and deadline. It then sends message 6 to start the upload.
 */
package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;

import java.util.HashMap;
import java.util.Map;

class UploadTokenTask implements Runnable {
	final PackageContentActivity activity;
	final long deadline;
	final String scope;

	UploadTokenTask(PackageContentActivity packageContentActivity, String s, long l) {
		activity = packageContentActivity;
		scope = s;
		deadline = l;
	}

	public void run() {
		Map map = new HashMap();
		map.put("scope", scope);
		// The deadline is passed as a Long in epoch seconds, as computed for message 5.
		map.put("deadline", Long.valueOf(deadline));
		try {
			// The result goes to activity.uploadToken, and message 6 reads it from there, so both
			// must stay in step.
			activity.uploadToken = (String)AVCloud.callFunction("getUploadToken", map);
			activity.handler.sendEmptyMessage(6);
		}
		catch(AVException avexception) {
			avexception.printStackTrace();
			// On failure no message 6 is sent; the error is reported instead.
			activity.reportResult("导出信息", "获取上传凭证失败：" + avexception.getMessage());
		}
	}
}
