package cn.galrivo.wildflower.activity;

import com.actionbarsherlock.view.MenuItem;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;

/**
 * Menu-bar counterpart of LikeButtonClickListener: toggles the current user's like on
 * activity.post. It does not touch likeCount or the like-count view.
 */
class LikeMenuClickListener implements com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener {
	final FWSNSDetailPagerActivity activity;
	
	LikeMenuClickListener(FWSNSDetailPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(activity.post != null) {
			AVUser user = AVUser.getCurrentUser();
			if(user != null) {
				AVRelation relation = user.getRelation("us_likes");
				// isLiked is the liked state: true removes the like and decrements fw_likecount,
				// false adds it and increments.
				if(activity.isLiked) {
					relation.remove(activity.post);
					activity.post.increment("fw_likecount", -1);
					activity.likeItem.getIcon().setLevel(0);
					activity.isLiked = false;
				} else {
					relation.add(activity.post);
					activity.post.increment("fw_likecount");
					activity.likeItem.getIcon().setLevel(1);
					activity.isLiked = true;
				}
				// User and post are saved separately in the background and neither save is
				// awaited.
				user.saveInBackground();
				activity.post.saveInBackground();
			}
		}
		// Returning false does not consume the click, so other handlers for this item still run.
		return false;
	}

}
