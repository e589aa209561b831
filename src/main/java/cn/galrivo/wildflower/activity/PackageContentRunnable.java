/*
 * Worker-thread wrapper that calls exportPackage with the current package id and the scope, name
 * and extra strings captured at construction.
 */
package cn.galrivo.wildflower.activity;

class PackageContentRunnable implements Runnable {
	final PackageContentActivity activity;
	final String name, scope, extra;

	PackageContentRunnable(PackageContentActivity packageContentActivity, String s, String s1, String s2) {
		activity = packageContentActivity;
		scope = s;
		name = s1;
		extra = s2;
	}

	public void run() {
		activity.exportPackage(activity.packageInfo.id, scope, name, extra);
	}
}
