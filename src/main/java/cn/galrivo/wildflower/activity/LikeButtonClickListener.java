package cn.galrivo.wildflower.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;

/**
 * Toggles the current user's like on activity.post and keeps both icons, likeCount and the
 * count view in step.
 */
class LikeButtonClickListener implements View.OnClickListener {
	final PostPagerAdapter adapter;
	final ImageView likeIcon; 
	final TextView countView;
	
	LikeButtonClickListener(PostPagerAdapter adapter, ImageView likeIcon, TextView countView) {
		this.adapter = adapter;
		this.likeIcon = likeIcon;
		this.countView = countView;
	}
	
	@Override
	public void onClick(View view) {
		if(adapter.activity.post != null) {
			AVUser user = AVUser.getCurrentUser();
			if(user != null) {
				AVRelation relation = user.getRelation("us_likes");
				// isLiked true means liked. Example: liked at count 5, a tap unlikes and shows
				// 4.
				if(adapter.activity.isLiked) {
					relation.remove(adapter.activity.post);
					adapter.activity.post.increment("fw_likecount", -1);
					adapter.activity.likeCount--;
					likeIcon.getDrawable().setLevel(0);
					adapter.activity.likeItem.getIcon().setLevel(0);
					adapter.activity.isLiked = false;
				} else {
					relation.add(adapter.activity.post);
					adapter.activity.post.increment("fw_likecount");
					adapter.activity.likeCount++;
					likeIcon.getDrawable().setLevel(1);
					adapter.activity.likeItem.getIcon().setLevel(1);
					adapter.activity.isLiked = true;
				}
				// Both saves run in the background. The UI changes before either one completes.
				user.saveInBackground();
				adapter.activity.post.saveInBackground();
				// The count view is updated only here and only from likeCount.
				countView.setText(String.valueOf(adapter.activity.likeCount));
			} else {
				((MessageDialogBuilder)MessageDialogFragment.builder(adapter.activity, adapter.activity.getSupportFragmentManager())
					.setTitle(R.string.account_action_needed_title)
					.setMessage(R.string.account_action_needed_description)
					.setPositiveText(R.string.account_login_register).setRequestCode(300))
					.setNegativeText(R.string.cancel).show();
			}
		}
	}

}
