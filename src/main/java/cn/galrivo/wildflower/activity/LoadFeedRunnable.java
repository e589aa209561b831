/*
 * Loads the feed records for the activity's fwId, newest first and with the owning user included,
 * and turns each into a Sighting appended to the activity's list. The record at the activity's
 * position becomes the current post. Comments then load and the like-state work is posted to the
 * handler. Failures, including a missing post, are shown as a toast through the handler.
 */
package cn.galrivo.wildflower.activity;

import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.List;

import cn.galrivo.wildflower.model.Sighting;

class LoadFeedRunnable implements Runnable {
	final FWSNSDetailPagerActivity activity;
	final AVQuery query;

	LoadFeedRunnable(FWSNSDetailPagerActivity activity, AVQuery query) {
		this.activity = activity;
		this.query = query;
	}

	public void run() {
		// 查询当前Feed
		query.whereEqualTo("fw_id", this.activity.fwId);
		query.include("fw_user");

		query.orderByDescending("createdAt");

		List<AVObject> posts;
		try {
			// query.find runs synchronously; the toast and the like-state work are passed to the
			// handler rather than touching views here.
			posts = query.find();

			Log.d("成功", "查询到" + posts.size() + " 条符合条件的数据");
			int i = 0;
			for (AVObject post : posts) {
				Sighting comment = new Sighting();
				comment.createdAt = post.getCreatedAt();
				comment.location = post.getAVGeoPoint("fw_local");
				comment.level = post.getInt("fw_id");
				comment.count = post.getInt("fw_type");
				comment.description = post.getString("fw_url");
				comment.name = post.getString("fw_comment");
				comment.timestamp = post.getLong("fw_userid");
				comment.code = post.getString("fw_addr");
				comment.owner = post
						.getAVUser("fw_user");

				// i counts records in query order, so position 0 selects the newest record.
				if (this.activity.position == i) {
					this.activity.post = post;
				}

				this.activity.sightings.add(comment);

				Log.d("xxxxx", "fw_id:" + comment.level);
				i++;
			}
			// A post deleted since the feed was shown is reported as a failed load.
			if (this.activity.post == null)
				throw new AVException(101, "对象不存在或已被删除");
			this.activity.loadComments();

			activity.handler.post(new LikeStateRunnable(this));
		} catch (AVException e) {
			e.printStackTrace();
			Log.d("失败", "查询错误: " + e.getMessage());
			Log.d("xxxxx", "fw_id:" + this.activity.fwId);
			activity.handler.post(new Runnable() {
				public void run() {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
}
