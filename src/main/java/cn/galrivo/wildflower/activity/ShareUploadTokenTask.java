package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;

import java.util.HashMap;
import java.util.Map;

class ShareUploadTokenTask implements Runnable {
	final ShareToCloudActivity activity;
	final long deadline;
	final String scope;

	ShareUploadTokenTask(ShareToCloudActivity shareToCloudActivity, String s, long l) {
		activity = shareToCloudActivity;
		scope = s;
		deadline = l;
	}

	public void run() {
		Map map = new HashMap();
		map.put("scope", scope);
		map.put("deadline", Long.valueOf(deadline));
		try {
			// The call stays on this worker thread; the token reaches the activity through
			// handler.post. On failure uploadToken is left unchanged.
			String token = (String)AVCloud.callFunction("getUploadToken", map);
			activity.handler.post(new ShareUploadTokenRunnable(this, token));
		}
		catch(AVException avexception) {
			avexception.printStackTrace();
		}
	}
}
