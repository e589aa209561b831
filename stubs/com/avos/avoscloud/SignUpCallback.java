/*
 * Stand-in for the AVOS Cloud SDK's SignUpCallback: told on the main thread of the end of a sign-up (the new user is then the current user);
 * the exception is null when it went through.
 */
package com.avos.avoscloud;

public abstract class SignUpCallback {
	public abstract void done(AVException e);
}
