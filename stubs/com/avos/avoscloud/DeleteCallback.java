/*
 * Stand-in for the AVOS Cloud SDK's DeleteCallback: told on the main thread of the end of a delete;
 * the exception is null when it went through.
 */
package com.avos.avoscloud;

public abstract class DeleteCallback {
	public abstract void done(AVException e);
}
