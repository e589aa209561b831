/*
 * Stand-in for the Qiniu upload SDK's upload manager (com.qiniu.android.storage). The SDK itself is
 * served (com.qiniu:qiniu-android-sdk, whose API these names follow), but it uploads only to
 * Qiniu's servers, which can't be reached here, so this stands in for both. The cloud storage is a
 * local folder, <files dir>/cloud-storage, where the file or bytes are written under their key. The token must be one made by the cloud function
 * getUploadToken (AVCloud stand-in): "<SHA-1 of the policy>:<policy in URL-safe Base64>", the
 * policy being {"scope": "bucket" or "bucket:key", "deadline": Unix seconds}. The work runs on the
 * calling thread; progress and completion reach their handlers on the main thread.
 */
package com.qiniu.android.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public class UploadManager {
	private static final int CHUNK = 64 * 1024;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
		byte[] data;
		try {
			InputStream in = new FileInputStream(file);
			try {
				data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int count = in.read(data, read, data.length - read);
					if (count < 0)
						break;
					read += count;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			complete(handler, key, "读取文件失败: " + e.getMessage());
			return;
		}
		put(data, key, token, handler, options);
	}

	public void put(byte[] data, final String key, String token, UpCompletionHandler handler, UploadOptions options) {
		String error = checkToken(token, key);
		if (error == null) {
			try {
				File folder = new File(filesDir(), "cloud-storage");
				folder.mkdirs();
				OutputStream out = new FileOutputStream(new File(folder, key));
				try {
					int done = 0;
					do {
						int count = Math.min(CHUNK, data.length - done);
						out.write(data, done, count);
						done += count;
						if (options != null && options.progress != null) {
							final UpProgressHandler progress = options.progress;
							final double share = data.length == 0 ? 1 : (double) done / data.length;
							mainHandler.post(() -> progress.progress(key, share));
						}
					} while (done < data.length);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				error = "写入云存储失败: " + e.getMessage();
			}
		}
		complete(handler, key, error);
	}

	private void complete(final UpCompletionHandler handler, final String key, String error) {
		final ResponseInfo info = new ResponseInfo(error);
		JSONObject response = null;
		if (error == null) {
			try {
				response = new JSONObject().put("key", key);
			} catch (Exception e) {
				// not reached: the key is a plain string
			}
		}
		final JSONObject body = response;
		mainHandler.post(() -> handler.complete(key, info, body));
	}

	/** Returns null when the token allows this key now, else the error text. */
	private static String checkToken(String token, String key) {
		int colon = token == null ? -1 : token.indexOf(':');
		if (colon < 0)
			return "上传凭证无效";
		try {
			String policy = new String(Base64.decode(token.substring(colon + 1),
					Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			StringBuilder digest = new StringBuilder();
			for (byte b : sha1.digest(policy.getBytes("UTF-8")))
				digest.append(String.format("%02x", b));
			if (!digest.toString().equals(token.substring(0, colon)))
				return "上传凭证无效";
			JSONObject json = new JSONObject(policy);
			if (json.optLong("deadline") < System.currentTimeMillis() / 1000)
				return "上传凭证已过期";
			String scope = json.optString("scope");
			if (scope.indexOf(':') >= 0 && !scope.substring(scope.indexOf(':') + 1).equals(key))
				return "文件名与上传凭证不符";
			return null;
		} catch (Exception e) {
			return "上传凭证无效";
		}
	}

	/** The SDK has no set-up call, so the storage folder is taken from the running application. */
	private static File filesDir() throws IOException {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return app.getFilesDir();
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}
}
