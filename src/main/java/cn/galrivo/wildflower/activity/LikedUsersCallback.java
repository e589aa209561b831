package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class LikedUsersCallback extends FindCallback<AVObject> {
	final LikeStateRunnable task;

	LikedUsersCallback(LikeStateRunnable task) {
		this.task = task;
	}

	public void done(List avObjects, AVException e) {
		// Any match marks the post as liked. isLiked is never set back to false here.
		if ((avObjects != null) && (avObjects.size() > 0)) {
			// 已点赞
			this.task.task.activity.isLiked = true;
		}

		if (task.task.activity.likeItem != null) {
			// 0点赞未操作 1已点赞
			if (this.task.task.activity.isLiked) {
				task.task.activity.likeItem.getIcon().setLevel(1);
			} else {
				task.task.activity.likeItem.getIcon().setLevel(0);
			}
		}
		// Called whether or not the query failed; an error leaves isLiked unchanged.
		this.task.task.activity.onDataLoaded();
	}
}
