/*
 * Stand-in for the AVOS Cloud SDK's FindCallback: told on the main thread of a query's result
 * (list, null) or of its failure (null, exception).
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
	public abstract void done(List<T> list, AVException e);
}
