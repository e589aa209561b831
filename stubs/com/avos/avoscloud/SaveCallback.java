/*
 * Stand-in for the AVOS Cloud SDK's SaveCallback: told on the main thread of the end of a save;
 * the exception is null when it went through.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
	public abstract void done(AVException e);
}
