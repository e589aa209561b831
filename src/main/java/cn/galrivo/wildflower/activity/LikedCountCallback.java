package cn.galrivo.wildflower.activity;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.CountCallback;

class LikedCountCallback extends CountCallback {
	final LikeStateRunnable task;

	LikedCountCallback(LikeStateRunnable task) {
		this.task = task;
	}

	/**
	 * On error likeCount keeps its previous value, but onDataLoaded is still called.
	 */
	public void done(int result, AVException e) {
		if (e == null) {
			this.task.task.activity.likeCount = result;
		}
		this.task.task.activity.onDataLoaded();
		Log.d("xxxxx", "mLikedUsersCount"
				+ this.task.task.activity.likeCount);
	}
}
