/*
 * Completion handler of the photo upload. On success it builds an image-search address from the
 * static imageName plus a "?v=" version taken from requestCounter. It then saves the next counter
 * value as the session timestamp and opens ShiTuActivity with the address under "URL". On failure
 * it shows the upload error.
 */
package cn.galrivo.wildflower;

import android.content.Intent;
import android.widget.Toast;

import cn.galrivo.wildflower.activity.ShiTuActivity;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.Record;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ImageSearchCallback implements UpCompletionHandler {

	final GuideUIActivity activity;

	ImageSearchCallback(final GuideUIActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info.isOK()) {
			String imageUrl = GuideUIActivity.imageName;
			// The version is read before the increment. With requestCounter 5 the address ends in
			// "?v=5", while 6 is stored and kept in the activity, so the next search uses a fresh
			// value.
			String extra = String.format("?v=%d", activity.requestCounter);
			GuideDatabase database = ((WildFlowerApplication)activity.getApplication()).getDatabase();
			Record session = new Record();
			session.timestamp = ++activity.requestCounter;
			database.updateSession(session);
			Intent i = new Intent(activity, ShiTuActivity.class);
			String searchUrl = "http://stu.baidu.com/n/search?rn=30&appid=0&tag=1&isMobile=1&queryImageUrl=http%3A%2F%2Fimages.example%2F" + imageUrl + extra;
			i.putExtra("URL", searchUrl);
			activity.startActivity(i);
		} else {
			Toast.makeText(activity, info.error, Toast.LENGTH_LONG).show();
		}
		
	}

}
