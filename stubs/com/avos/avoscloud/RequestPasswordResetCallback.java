/*
 * Stand-in for the AVOS Cloud SDK's RequestPasswordResetCallback: told on the main thread of the end of a password reset request;
 * the exception is null when it went through.
 */
package com.avos.avoscloud;

public abstract class RequestPasswordResetCallback {
	public abstract void done(AVException e);
}
