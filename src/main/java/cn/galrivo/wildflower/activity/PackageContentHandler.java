/*
 * Main-thread handler that drives PackageContentActivity's download, import and upload steps from
 * messages sent by worker tasks and callbacks. On download, codes 2 and 3 size and advance the
 * progress dialog, and 4 runs the import on a new thread. On export, 5 requests a token,
 * UploadTokenTask sends 6 once it is stored, and 6 starts the upload, whose progress comes back as
 * 3.
 */
package cn.galrivo.wildflower.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class PackageContentHandler extends Handler{
	final PackageContentActivity activity;

	PackageContentHandler(PackageContentActivity packageContentActivity) {
		activity = packageContentActivity;
	}

	/**
	 * Codes: 0 refresh, 1 show message, 2 set progress max, 3 set progress, 4 import, 5
	 * requestUploadToken, 6 upload, -1 failed download; others fall to default.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 0:
				activity.refreshData();
				activity.progressToast.dismiss();
				break;

			case 1:
				// The progress dialog is closed before the result is shown, but only if it is
				// still showing.
				if(activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				String title = msg.getData().getString("title");
				String content = msg.getData().getString("message");
				activity.showMessage(title, content);
				break;

			case 2:
				activity.progressDialog.setMax(msg.arg1);
				break;
			case 3:
				activity.progressValue = msg.arg1;
				activity.progressDialog.setProgress(activity.progressValue);
				break;
			case 4:
				activity.progressDialog.setMessage("正在导入...");
				(new Thread(new PackageContentImportTask(this))).start();
				break;
			case 5:
				activity.progressDialog.setProgress(activity.progressDialog.getMax());
				// The scope is fwpackage: plus zipName. The deadline is ten minutes ahead in epoch
				// seconds, e.g. a time of 1000 seconds gives 1600.
				activity.requestUploadToken(String.format("fwpackage:%s", new Object[] {
						activity.zipName
				}), System.currentTimeMillis() / 1000L + 600L);
				break;
			case 6:
				try
				{
					activity.progressDialog.setMessage("正在上传...");
					// A maximum of 100 matches UploadProgressListener, which sends the whole
					// percent as message 3.
					activity.progressDialog.setMax(100);
					// activity.uploadToken was stored by UploadTokenTask before sending message
					// 6.
					activity.uploadFile(new File(activity.zipPath), activity.uploadToken, new UploadProgressListener(this), new UploadCompleteListener(this));
				}
				catch (Throwable throwable)
				{
					// Any throwable from starting the upload is printed and reported; it does not
					// propagate out of the handler.
					throwable.printStackTrace();
					activity.reportResult("导出信息", "上传失败：" + throwable.getMessage());
				}
				return;
			case -1:
				activity.reportResult("云端导入", String.format("下载【%s】包失败", activity.packageInfo.name));
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
