/*
 * Stand-in for the Qiniu upload SDK's completion handler (see UploadManager): called on the main
 * thread once an upload has ended, with its key, the response info and the response JSON
 * ({"key": key} when it went through, null otherwise).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
	void complete(String key, ResponseInfo info, JSONObject response);
}
