/*
 * Stand-in for the AVOS Cloud SDK's relation: the objects an object relates to under one key.
 * add and remove take effect when the owning object is saved; reverseQuery finds the objects of a
 * class whose relation under a key holds a given object.
 */
package com.avos.avoscloud;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVRelation {
	private final String key;
	/** objectId -> object to add (true) or to remove (false) */
	private final Map<String, Boolean> changes = new LinkedHashMap<String, Boolean>();

	AVRelation(String key) {
		this.key = key;
	}

	public void add(AVObject object) {
		changes.put(object.objectId, true);
	}

	public void remove(AVObject object) {
		changes.put(object.objectId, false);
	}

	public static <M extends AVObject> AVQuery<M> reverseQuery(String parentClassName,
			String relationKey, AVObject child) {
		AVQuery<M> query = new AVQuery<M>(parentClassName);
		query.relationKey = relationKey;
		query.relatedId = child.objectId;
		return query;
	}

	/** Writes the pending changes into the owner's stored fields. */
	void apply(JSONObject fields) throws JSONException {
		if (changes.isEmpty())
			return;
		JSONObject relation = fields.optJSONObject(key);
		if (relation == null) {
			relation = new JSONObject().put("__type", "Relation").put("objects", new JSONArray());
			fields.put(key, relation);
		}
		JSONArray objects = relation.getJSONArray("objects");
		for (Map.Entry<String, Boolean> change : changes.entrySet()) {
			int index = indexOf(objects, change.getKey());
			if (change.getValue() && index < 0)
				objects.put(change.getKey());
			else if (!change.getValue() && index >= 0)
				objects.remove(index);
		}
		changes.clear();
	}

	static int indexOf(JSONArray objects, String objectId) {
		for (int i = 0; i < objects.length(); i++)
			if (objects.optString(i).equals(objectId))
				return i;
		return -1;
	}
}
