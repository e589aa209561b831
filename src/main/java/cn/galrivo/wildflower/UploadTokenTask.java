/*
 * Runs on its own thread to fetch an upload token. It calls the AVCloud function getUploadToken
 * with the scope and deadline and stores the returned string in the activity's uploadToken. On
 * AVException only the stack trace is printed, so the token stays empty, as onOptionsItemSelected
 * left it, and uploadImage shows its waiting toast.
 */
package cn.galrivo.wildflower;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;

import java.util.HashMap;
import java.util.Map;

class UploadTokenTask implements Runnable {
	final GuideUIActivity activity;
	final long deadline;
	final String scope;
	UploadTokenTask(final GuideUIActivity activity, final String scope, final long deadline) {
		this.activity = activity;
		this.scope = scope;
		this.deadline = deadline;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("scope", scope);
		params.put("deadline", deadline);
		try {
			activity.uploadToken = (String) AVCloud.callFunction("getUploadToken",
					params);
		} catch (AVException e) {
			e.printStackTrace();
		}
	}

}
