package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;

import cn.galrivo.wildflower.model.Sighting;

/**
 * Posted by the feed loader to set the post's menu and like state. It hides the delete item unless
 * the signed-in user owns the current sighting, starts a background count of users who liked the
 * post, and, for a signed-in user, runs a query for that user among them. onDataLoaded is
 * therefore reached twice either way: once from the count callback, and once from the user query
 * or directly.
 */
class LikeStateRunnable implements Runnable {
	final LoadFeedRunnable task;

	LikeStateRunnable(LoadFeedRunnable task) {
		this.task = task;
	}

	public void run() {
		AVUser currentUser = AVUser.getCurrentUser();
		// Delete stays visible only when the current user owns the post at activity.position.
		if (currentUser != null) {
			if (!((Sighting) this.task.activity.sightings.get(task.activity.position)).owner
					.equals(currentUser)) {
				if (task.activity.deletePostItem != null) {
					task.activity.deletePostItem.setVisible(false);
				}
			}
		}else if (task.activity.deletePostItem != null) {
			task.activity.deletePostItem.setVisible(false);
		}

		AVRelation.reverseQuery("_User", "us_likes", this.task.activity.post)
				.countInBackground(new LikedCountCallback(this));
		AVQuery<AVObject> query = AVRelation.reverseQuery("_User", "us_likes",
				this.task.activity.post);
		if (currentUser != null) {
			// Narrowing the reverse relation to the current user's user_id means a non-empty
			// result shows that this user liked the post.
			query.whereEqualTo("user_id", currentUser.getInt("user_id"));
			query.findInBackground(new LikedUsersCallback(this));
		} else {
			task.activity.onDataLoaded();
		}
	}
}
