/*
 * Stand-in for the AVOS Cloud (LeanCloud) SDK entry point. The backend itself is replaced by a
 * small in-process store kept in the app's files dir (see the other classes of this package).
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	static Context applicationContext;

	public static void initialize(Context context, String appId, String appKey) {
		applicationContext = context.getApplicationContext();
	}
}
