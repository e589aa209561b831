/*
 * Stand-in for the AVOS Cloud SDK's query over one class of the local store (see AVOSCloud):
 * equality and not-in conditions (pointers match by objectId, numbers by value), the reverse
 * relation condition set by AVRelation.reverseQuery, included pointers, newest-first order by a key
 * and a limit. find() runs on the calling thread; the background forms call back on the main
 * thread.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AVQuery<T extends AVObject> {
	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private final Map<String, Collection<?>> notContainedIn = new LinkedHashMap<String, Collection<?>>();
	private final Set<String> include = new HashSet<String>();
	private String descendingKey;
	/**
	 * -1 means no limit, so every match is returned; the SDK's queries return at most 100 results
	 * when no limit is set.
	 */
	private int limit = -1;
	String relationKey;
	String relatedId;

	public AVQuery(String className) {
		this.className = className;
	}

	public AVQuery<T> whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public AVQuery<T> whereNotContainedIn(String key, Collection<? extends Object> values) {
		notContainedIn.put(key, values);
		return this;
	}

	public AVQuery<T> include(String key) {
		include.add(key);
		return this;
	}

	public AVQuery<T> orderByDescending(String key) {
		descendingKey = key;
		return this;
	}

	public AVQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	@SuppressWarnings("unchecked")
	public List<T> find() throws AVException {
		List<T> results = new ArrayList<T>();
		synchronized (AVOSCloud.class) {
			for (JSONObject record : matches()) {
				if (limit >= 0 && results.size() >= limit)
					break;
				results.add((T) AVObject.fromRecord(className, record, include));
			}
		}
		return results;
	}

	/**
	 * The query has already run on the calling thread when this method returns, and only the
	 * callback is deferred, unlike the SDK, which queries on a worker thread.
	 */
	public void findInBackground(final FindCallback<T> callback) {
		List<T> results = null;
		AVException error = null;
		try {
			results = find();
		} catch (AVException e) {
			error = e;
		}
		final List<T> list = results;
		final AVException e = error;
		AVOSCloud.post(() -> callback.done(list, e));
	}

	public void countInBackground(final CountCallback callback) {
		int count = 0;
		AVException error = null;
		try {
			count = matches().size();
		} catch (AVException e) {
			error = e;
		}
		final int n = count;
		final AVException e = error;
		AVOSCloud.post(() -> callback.done(n, e));
	}

	/** The matching records, newest first, or ordered by descendingKey (newest first on ties). */
	private List<JSONObject> matches() throws AVException {
		List<JSONObject> records = new ArrayList<JSONObject>();
		synchronized (AVOSCloud.class) {
			JSONArray table = AVOSCloud.table(className);
			for (int i = table.length() - 1; i >= 0; i--)
				if (matches(table.optJSONObject(i)))
					records.add(table.optJSONObject(i));
		}
		if (descendingKey != null)
			Collections.sort(records, (a, b) -> Long.compare(b.optLong(descendingKey), a.optLong(descendingKey)));
		return records;
	}

	private boolean matches(JSONObject record) {
		JSONObject fields = record.optJSONObject("fields");
		for (Map.Entry<String, Object> condition : equalTo.entrySet())
			if (!same(fields.opt(condition.getKey()), condition.getValue()))
				return false;
		for (Map.Entry<String, Collection<?>> condition : notContainedIn.entrySet())
			for (Object value : condition.getValue())
				if (same(fields.opt(condition.getKey()), value))
					return false;
		if (relationKey != null) {
			JSONObject relation = fields.optJSONObject(relationKey);
			if (relation == null || AVRelation.indexOf(relation.optJSONArray("objects"), relatedId) < 0)
				return false;
		}
		return true;
	}

	private static boolean same(Object stored, Object wanted) {
		if (wanted instanceof AVObject)
			return stored instanceof JSONObject
					&& ((JSONObject) stored).optString("objectId").equals(((AVObject) wanted).objectId);
		if (wanted instanceof Number && stored instanceof Number)
			return ((Number) stored).longValue() == ((Number) wanted).longValue();
		return wanted != null && wanted.equals(stored);
	}

}
