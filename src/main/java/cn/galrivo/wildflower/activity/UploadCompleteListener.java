/*
 * Finishes a package upload. On failure it reports the error. On success it points packageInfo at
 * the uploaded zip, marks it type 1, sets its size from the local file and saves the record.
 */
package cn.galrivo.wildflower.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

class UploadCompleteListener implements UpCompletionHandler {
	final PackageContentHandler handler;

	UploadCompleteListener(PackageContentHandler contentHandler) {
		handler = contentHandler;
	}

	public void complete(String key, ResponseInfo info, JSONObject response) {
		// A failed upload saves no record and reports the failure.
		if(!info.isOK()) {
			handler.activity.reportResult("导出信息", String.format("上传【%s】包失败：%s", handler.activity.packageInfo.name, info.error));
			return;
		}
		// The URL is the fixed package host prefix plus zipName, the same name used in the token
		// scope.
		handler.activity.packageInfo.url = (new StringBuilder("http://packages.example/")).append(handler.activity.zipName).toString();
		handler.activity.packageInfo.type = 1;
		File file = new File(handler.activity.zipPath);
		// If the zip is missing or not a regular file, size keeps its previous value.
		if(file.exists() && file.isFile())
			handler.activity.packageInfo.size = file.length();
		handler.activity.savePackageRecord(handler.activity.packageInfo);
	}
}
