/*
 * Fills the detail activity's replies list from a comment query result. It then posts a
 * CommentListUpdater on the activity's handler, 300 ms later, to rebuild the comment list view. On
 * an error the previous replies stay as they were and the error is only logged.
 */
package cn.galrivo.wildflower.activity;

import android.util.Log;

import cn.galrivo.wildflower.model.Comment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

/**
 * Turns a comment query result into Comment records in the detail activity's comment list.
 */
class CommentFindCallback extends FindCallback {

	final FWSNSDetailPagerActivity detailActivity;

	CommentFindCallback(
			FWSNSDetailPagerActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void done(List messages, AVException e) {
		if (e == null) {
			// Clearing first makes each successful result replace the earlier replies instead of
			// adding to them.
			this.detailActivity.replies.clear();
			for (AVObject sns : (List<AVObject>) messages) {
				Comment record = new Comment();
				record.content = sns.getString("fwc_content");
				record.sender = (AVUser) sns.getAVObject("fwc_user");
				record.recipient = (AVUser) sns.getAVObject("fwc_sayto");
				record.post = sns;
				this.detailActivity.replies.add(record);
			}
			Log.d("xxxxx", "comment:" + this.detailActivity.sightings.size());
			// The view update is posted to the handler rather than done in this callback, so it
			// runs on the handler's looper after the delay.
			this.detailActivity.handler.postDelayed(new CommentListUpdater(this),
					300);
		} else {
			e.printStackTrace();
			Log.d("xxxxx", e.getMessage());
		}
	}
}
