/*
 * Runs importPackage on a worker thread for the zip at activity.zipPath and the current package
 * id; message 4 starts it.
 */
package cn.galrivo.wildflower.activity;

class PackageContentImportTask implements Runnable {
	final PackageContentHandler handler;

	PackageContentImportTask(PackageContentHandler  contentHandler) {
		this.handler = contentHandler;
	}

	public void run() {
		this.handler.activity.importPackage(this.handler.activity.zipPath, this.handler.activity.packageInfo.id);
	}
}
