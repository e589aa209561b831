/*
 * Completion callback for saving a package record. On failure it reports the error through
 * reportResult. On success it sends message 1 with a title and a thank-you text, which
 * PackageContentHandler shows.
 */
package cn.galrivo.wildflower.activity;

import android.os.Message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class PackageSaveCallback extends SaveCallback {
	final PackageContentActivity activity;

	PackageSaveCallback(PackageContentActivity packageContentActivity) {
		activity = packageContentActivity;
	}

	public void done(AVException avexception) {
		if(avexception != null) {
			activity.reportResult("导出信息", String.format("保存【%s】包的记录失败：%s", activity.packageInfo.name, avexception.getMessage()));
			return;
		}
		Message message = activity.handler.obtainMessage();
		// The keys title and message must match what case 1 of the handler reads.
		message.getData().putString("title", "导出信息");
		message.getData().putString("message", String.format("已经成功上传【%s】包，感谢积极分享。", new Object[] {
				activity.packageInfo.name
		}));
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
