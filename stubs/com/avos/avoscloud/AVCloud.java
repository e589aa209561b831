/*
 * Stand-in for the AVOS Cloud SDK's cloud functions. The one the app calls, getUploadToken, answers
 * an upload token made from its parameters: "<SHA-1 of the policy>:<policy in URL-safe Base64>",
 * the policy being {"scope": ..., "deadline": ...} as given. The upload SDK stand-in (UploadManager)
 * checks such tokens. No secret is involved. Runs on the calling thread.
 */
package com.avos.avoscloud;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AVCloud {
	public static Object callFunction(String name, Map<String, ?> params) throws AVException {
		if (!"getUploadToken".equals(name))
			throw new AVException(AVException.SCRIPT_ERROR, "云函数不存在: " + name);
		try {
			String policy = new JSONObject().put("scope", params.get("scope"))
					.put("deadline", params.get("deadline")).toString();
			return AVOSCloud.digest("SHA-1", policy) + ":"
					+ Base64.encodeToString(policy.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (JSONException | UnsupportedEncodingException e) {
			throw new AVException(AVException.SCRIPT_ERROR, e.getMessage());
		}
	}
}
