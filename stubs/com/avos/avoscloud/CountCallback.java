/*
 * Stand-in for the AVOS Cloud SDK's CountCallback: told on the main thread of the number of objects
 * a query matches (count, null) or of its failure (0, exception).
 */
package com.avos.avoscloud;

public abstract class CountCallback {
	public abstract void done(int count, AVException e);
}
