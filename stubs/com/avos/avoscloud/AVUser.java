/*
 * Stand-in for the AVOS Cloud SDK's user: an object of class _User in the local store (see
 * AVOSCloud). Sign-up refuses a username already taken; the password is kept only as a salted
 * SHA-256 digest, which log-in checks; the user who signed up or logged in last is the current user,
 * also after a restart. A password reset is accepted for the email of a known user (no mail is sent
 * by the stand-in). Callbacks reach the app on the main thread.
 */
package com.avos.avoscloud;

import java.security.SecureRandom;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVUser extends AVObject {
	static AVUser current;
	static boolean currentLoaded;
	private String password;

	public AVUser() {
		super("_User");
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public static AVUser getCurrentUser() {
		synchronized (AVOSCloud.class) {
			if (!currentLoaded) {
				try {
					String id = AVOSCloud.store().optString("currentUser", null);
					JSONObject record = id == null ? null : AVOSCloud.record("_User", id);
					current = record == null ? null
							: (AVUser) fromRecord("_User", record, new HashSet<String>());
				} catch (AVException e) {
					current = null;
				}
				currentLoaded = true;
			}
			return current;
		}
	}

	public void signUpInBackground(final SignUpCallback callback) {
		AVException error = null;
		try {
			synchronized (AVOSCloud.class) {
				if (userRecord("username", getString("username")) != null)
					throw new AVException(AVException.USERNAME_TAKEN, "用户名已被注册");
				save();
				byte[] bytes = new byte[16];
				new SecureRandom().nextBytes(bytes);
				StringBuilder salt = new StringBuilder();
				for (byte b : bytes)
					salt.append(String.format("%02x", b));
				AVOSCloud.record("_User", objectId).put("password",
						salt + ":" + AVOSCloud.digest("SHA-256", salt + password));
				password = null;
				becomeCurrent(this);
			}
		} catch (AVException e) {
			error = e;
		} catch (JSONException e) {
			error = new AVException(AVException.CONNECTION_FAILED, e.getMessage());
		}
		final AVException e = error;
		AVOSCloud.post(() -> callback.done(e));
	}

	public static void logInInBackground(String username, String password,
			final LogInCallback callback) {
		AVUser user = null;
		AVException error = null;
		try {
			synchronized (AVOSCloud.class) {
				JSONObject record = userRecord("username", username);
				String[] stored = record == null ? null : record.optString("password").split(":");
				if (stored == null || stored.length != 2
						|| !stored[1].equals(AVOSCloud.digest("SHA-256", stored[0] + password)))
					throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "用户名或密码错误");
				user = (AVUser) fromRecord("_User", record, new HashSet<String>());
				becomeCurrent(user);
			}
		} catch (AVException e) {
			error = e;
		}
		final AVUser u = user;
		final AVException e = error;
		AVOSCloud.post(() -> callback.done(u, e));
	}

	public static void requestPasswordResetInBackground(String email,
			final RequestPasswordResetCallback callback) {
		AVException error = null;
		try {
			synchronized (AVOSCloud.class) {
				if (userRecord("email", email) == null)
					throw new AVException(AVException.EMAIL_NOT_FOUND, "找不到该电子邮箱对应的用户");
			}
		} catch (AVException e) {
			error = e;
		}
		final AVException e = error;
		AVOSCloud.post(() -> callback.done(e));
	}

	private static JSONObject userRecord(String key, String value) throws AVException {
		JSONArray users = AVOSCloud.table("_User");
		for (int i = 0; i < users.length(); i++)
			if (users.optJSONObject(i).optJSONObject("fields").optString(key).equals(value))
				return users.optJSONObject(i);
		return null;
	}

	private static void becomeCurrent(AVUser user) throws AVException {
		try {
			AVOSCloud.store().put("currentUser", user.objectId);
		} catch (JSONException e) {
			throw new AVException(AVException.CONNECTION_FAILED, e.getMessage());
		}
		AVOSCloud.commit();
		current = user;
		currentLoaded = true;
	}
}
