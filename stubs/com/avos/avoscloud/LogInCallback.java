/*
 * Stand-in for the AVOS Cloud SDK's LogInCallback: told on the main thread of a log-in's result,
 * the user (now the current user) and null, or null and the exception.
 */
package com.avos.avoscloud;

public abstract class LogInCallback {
	public abstract void done(AVUser user, AVException e);
}
