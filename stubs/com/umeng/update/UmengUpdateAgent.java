/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served by
 * any registry. There is no update server here: a check always finds that this build is the
 * newest one and says so.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {
	public static void setDefault() {
	}

	public static void forceUpdate(Context context) {
		Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
