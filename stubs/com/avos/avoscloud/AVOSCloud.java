/*
 * Stand-in for the AVOS Cloud (LeanCloud) SDK entry point. The backend itself is replaced by a
 * small in-process store kept in the app's files dir (see the other classes of this package).
 *
 * The store is one JSON file, <files dir>/avoscloud.json:
 * {"classes": {className: [record...]}, "currentUser": objectId}, a record being
 * {"objectId", "createdAt", "updatedAt" (milliseconds), "fields": {key: value}} plus, for _User,
 * "password" ("salt:SHA-256 of salt and password"). Field values are plain JSON values or
 * {"__type": "Pointer", "className", "objectId"}, {"__type": "GeoPoint", "latitude", "longitude"},
 * {"__type": "Relation", "className", "objects": [objectId...]}. Every access holds the class lock.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVOSCloud {
	static Context applicationContext;
	private static JSONObject store;

	public static void initialize(Context context, String appId, String appKey) {
		applicationContext = context.getApplicationContext();
		synchronized (AVOSCloud.class) {
			store = null;
			AVUser.current = null;
			AVUser.currentLoaded = false;
		}
	}

	static synchronized JSONObject store() throws AVException {
		if (store == null) {
			File file = file();
			try {
				if (file.exists()) {
					InputStream in = new FileInputStream(file);
					try {
						ByteArrayOutputStream text = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int count; (count = in.read(buffer)) > 0;)
							text.write(buffer, 0, count);
						store = new JSONObject(text.toString("UTF-8"));
					} finally {
						in.close();
					}
				} else {
					store = new JSONObject().put("classes", new JSONObject());
				}
			} catch (IOException | JSONException e) {
				throw new AVException(AVException.CONNECTION_FAILED, "无法读取云端数据: " + e.getMessage());
			}
		}
		return store;
	}

	static synchronized void commit() throws AVException {
		try {
			OutputStream out = new FileOutputStream(file());
			try {
				out.write(store().toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new AVException(AVException.CONNECTION_FAILED, "无法保存云端数据: " + e.getMessage());
		}
	}

	private static File file() {
		return new File(applicationContext.getFilesDir(), "avoscloud.json");
	}

	/** The records of one class, oldest first. */
	static synchronized JSONArray table(String className) throws AVException {
		try {
			JSONObject classes = store().getJSONObject("classes");
			if (!classes.has(className))
				classes.put(className, new JSONArray());
			return classes.getJSONArray(className);
		} catch (JSONException e) {
			throw new AVException(AVException.CONNECTION_FAILED, e.getMessage());
		}
	}

	static synchronized JSONObject record(String className, String objectId) throws AVException {
		JSONArray table = table(className);
		for (int i = 0; i < table.length(); i++) {
			JSONObject record = table.optJSONObject(i);
			if (record.optString("objectId").equals(objectId))
				return record;
		}
		return null;
	}

	static synchronized JSONObject insert(String className, long now) throws AVException {
		try {
			JSONObject record = new JSONObject()
					.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 24))
					.put("createdAt", now).put("updatedAt", now).put("fields", new JSONObject());
			table(className).put(record);
			return record;
		} catch (JSONException e) {
			throw new AVException(AVException.CONNECTION_FAILED, e.getMessage());
		}
	}

	/** The number the backend gives each new object of the class (the app reads it, never writes it). */
	static String numberKey(String className) {
		if ("FlowerWorld".equals(className))
			return "fw_id";
		if ("_User".equals(className))
			return "user_id";
		if ("FWPackage".equals(className))
			return "pkgID";
		return null;
	}

	/** Callbacks reach the app on the main thread, as the SDK's do. */
	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static String digest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
