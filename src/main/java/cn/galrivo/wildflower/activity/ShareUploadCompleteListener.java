package cn.galrivo.wildflower.activity;

import cn.galrivo.wildflower.WildFlowerApplication;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ShareUploadCompleteListener implements UpCompletionHandler {
	final ShareToCloudActivity activity;

	ShareUploadCompleteListener(ShareToCloudActivity shareToCloudActivity) {
		this.activity = shareToCloudActivity;
	}

	public void complete(String key, ResponseInfo info, JSONObject response) {
		// A failed upload is reported and no post is saved.
		if(!info.isOK()) {
			activity.shareFailed(info.error);
			return;
		}
		AVObject avobject = new AVObject("FlowerWorld");
		// Uses whatever coordinates ShareLocationListener last stored.
		avobject.put("fw_local", new AVGeoPoint(activity.latitude, activity.longitude));
		avobject.put("fw_type", Integer.valueOf(1));
		// The photo URL is the storage host followed by fileName; the system property
		// wildflower.storage (see the README) stands in for http://photos.example/.
		avobject.put("fw_url", (new StringBuilder(System.getProperty("wildflower.storage", "http://photos.example/"))).append(activity.fileName).toString());
		avobject.put("fw_comment", activity.descriptionInput.getText().toString());

		avobject.put("fw_userid", ((WildFlowerApplication)activity.getApplication()).userId);
		AVUser user = AVUser.getCurrentUser();
		// fw_user is set only when a user is logged in; fw_userid is always written.
		if(user != null)
			avobject.put("fw_user", user);
		avobject.put("fw_addr", activity.locationText);
		SaveCallback callback = new ShareSaveCallback(this);
		avobject.saveInBackground(callback);
	}
}
