/*
 * Stand-in for the upload SDK's progress handler (obfuscated com.e.a.c.m): called on the main
 * thread with the key and the share of the upload done so far (0..1).
 */
package com.e.a.c;

public interface m {
	void a(String key, double percent);
}
