/*
 * Stand-in for the upload SDK's completion handler (obfuscated com.e.a.c.l): called on the main
 * thread once an upload has ended, with its key, the response info and the response JSON
 * ({"key": key} when it went through, null otherwise).
 */
package com.e.a.c;

import org.json.JSONObject;

public interface l {
	void a(String key, com.e.a.b.m info, JSONObject response);
}
