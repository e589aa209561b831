/*
 * Stand-in for the upload SDK's response info (obfuscated com.e.a.b.m; the SDK is not served by any
 * registry): the outcome of one upload as the completion handler gets it. b() tells whether the
 * upload went through; e holds the error text when it did not.
 */
package com.e.a.b;

public class m {
	public final String e;

	public m(String error) {
		e = error;
	}

	public boolean b() {
		return e == null;
	}
}
