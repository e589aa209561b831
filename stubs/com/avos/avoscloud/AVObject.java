/*
 * Stand-in for the AVOS Cloud SDK's object: a row of a class in the local store (see AVOSCloud),
 * with objectId, createdAt and updatedAt, key/value fields, pointers to other objects, atomic
 * increments and relations. A save writes only what was put, incremented or related since the last
 * one; a new object of FlowerWorld, _User or FWPackage gets its unique number (fw_id, user_id,
 * pkgID) there. The background forms work at once and call back on the main thread.
 */
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVObject {
	final String className;
	String objectId;
	Date createdAt;
	final Map<String, Object> data = new HashMap<String, Object>();
	private final Set<String> changed = new HashSet<String>();
	private final Map<String, Number> increments = new HashMap<String, Number>();
	private final Map<String, AVRelation> relations = new HashMap<String, AVRelation>();

	public AVObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		data.put(key, value);
		changed.add(key);
		increments.remove(key);
	}

	public String getString(String key) {
		Object value = data.get(key);
		return value instanceof String ? (String) value : null;
	}

	public int getInt(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public AVGeoPoint getAVGeoPoint(String key) {
		Object value = data.get(key);
		return value instanceof AVGeoPoint ? (AVGeoPoint) value : null;
	}

	public AVUser getAVUser(String key) {
		Object value = data.get(key);
		return value instanceof AVUser ? (AVUser) value : null;
	}

	public AVObject getAVObject(String key) {
		Object value = data.get(key);
		return value instanceof AVObject ? (AVObject) value : null;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void increment(String key) {
		increment(key, 1);
	}

	public void increment(String key, Number amount) {
		Object value = data.get(key);
		data.put(key, sum(value instanceof Number ? (Number) value : null, amount));
		increments.put(key, sum(increments.get(key), amount));
	}

	public AVRelation getRelation(String key) {
		AVRelation relation = relations.get(key);
		if (relation == null) {
			relation = new AVRelation(key);
			relations.put(key, relation);
		}
		return relation;
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	public void saveInBackground(final SaveCallback callback) {
		AVException error = null;
		try {
			save();
		} catch (AVException e) {
			error = e;
		}
		final AVException e = error;
		if (callback != null)
			AVOSCloud.post(() -> callback.done(e));
	}

	public void deleteInBackground() {
		deleteInBackground(null);
	}

	public void deleteInBackground(final DeleteCallback callback) {
		AVException error = null;
		try {
			synchronized (AVOSCloud.class) {
				JSONArray table = AVOSCloud.table(className);
				for (int i = 0; i < table.length(); i++) {
					if (table.optJSONObject(i).optString("objectId").equals(objectId)) {
						table.remove(i);
						AVOSCloud.commit();
						break;
					}
				}
			}
		} catch (AVException e) {
			error = e;
		}
		final AVException e = error;
		if (callback != null)
			AVOSCloud.post(() -> callback.done(e));
	}

	/**
	 * save() is package-private in this stub, while the SDK's AVObject offers a public save() that
	 * apps can call.
	 */
	void save() throws AVException {
		synchronized (AVOSCloud.class) {
			long now = System.currentTimeMillis();
			JSONObject record = objectId == null ? AVOSCloud.insert(className, now)
					: AVOSCloud.record(className, objectId);
			if (record == null)
				throw new AVException(AVException.OBJECT_NOT_FOUND, "对象不存在或已被删除");
			try {
				JSONObject fields = record.getJSONObject("fields");
				for (String key : changed)
					fields.put(key, encode(data.get(key)));
				for (Map.Entry<String, Number> increment : increments.entrySet()) {
					Object stored = fields.opt(increment.getKey());
					fields.put(increment.getKey(), sum(stored instanceof Number ? (Number) stored : null,
							increment.getValue()));
				}
				for (AVRelation relation : relations.values())
					relation.apply(fields);
				String numberKey = AVOSCloud.numberKey(className);
				if (numberKey != null && !fields.has(numberKey)) {
					// Package ids 0 (built in) and 1 (the local collection) are the app's own.
					long last = "FWPackage".equals(className) ? 1 : 0;
					JSONArray table = AVOSCloud.table(className);
					for (int i = 0; i < table.length(); i++)
						last = Math.max(last, table.getJSONObject(i).getJSONObject("fields").optLong(numberKey));
					fields.put(numberKey, last + 1);
					data.put(numberKey, last + 1);
				}
				record.put("updatedAt", now);
				objectId = record.getString("objectId");
				createdAt = new Date(record.getLong("createdAt"));
			} catch (JSONException e) {
				throw new AVException(AVException.CONNECTION_FAILED, e.getMessage());
			}
			AVOSCloud.commit();
			changed.clear();
			increments.clear();
			relations.clear();
		}
	}

	/** Value as the store keeps it. */
	private static Object encode(Object value) throws JSONException {
		if (value instanceof AVObject) {
			AVObject object = (AVObject) value;
			return new JSONObject().put("__type", "Pointer").put("className", object.className)
					.put("objectId", object.objectId);
		}
		if (value instanceof AVGeoPoint) {
			AVGeoPoint point = (AVGeoPoint) value;
			return new JSONObject().put("__type", "GeoPoint").put("latitude", point.latitude)
					.put("longitude", point.longitude);
		}
		return value;
	}

	/**
	 * The object a record stands for. Pointers under the included keys come back as whole objects,
	 * others with only their objectId; pointers to _User are AVUser objects.
	 */
	static AVObject fromRecord(String className, JSONObject record, Set<String> include)
			throws AVException {
		AVObject object = "_User".equals(className) ? new AVUser() : new AVObject(className);
		object.objectId = record.optString("objectId");
		object.createdAt = new Date(record.optLong("createdAt"));
		JSONObject fields = record.optJSONObject("fields");
		for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = fields.opt(key);
			if (value instanceof JSONObject) {
				JSONObject special = (JSONObject) value;
				String type = special.optString("__type");
				if ("Pointer".equals(type)) {
					String targetClass = special.optString("className");
					String targetId = special.optString("objectId");
					JSONObject target = include.contains(key) ? AVOSCloud.record(targetClass, targetId) : null;
					if (target != null) {
						value = fromRecord(targetClass, target, new HashSet<String>());
					} else {
						AVObject pointer = "_User".equals(targetClass) ? new AVUser() : new AVObject(targetClass);
						pointer.objectId = targetId;
						value = pointer;
					}
				} else if ("GeoPoint".equals(type)) {
					value = new AVGeoPoint(special.optDouble("latitude"), special.optDouble("longitude"));
				} else {
					continue; // relations are reached through getRelation and reverseQuery
				}
			}
			object.data.put(key, value);
		}
		return object;
	}

	private static Number sum(Number a, Number b) {
		if (a == null)
			return b;
		return a.longValue() + b.longValue();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AVObject) || objectId == null)
			return this == other;
		AVObject object = (AVObject) other;
		return className.equals(object.className) && objectId.equals(object.objectId);
	}

	@Override
	public int hashCode() {
		return objectId == null ? System.identityHashCode(this) : (className + objectId).hashCode();
	}
}
