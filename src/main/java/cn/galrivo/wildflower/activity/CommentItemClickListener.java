/*
 * Handles a tap on a row of a post's comment list. With no logged-in user it shows a dialog asking
 * the user to log in or register. Otherwise it stores the tapped comment's sender as the
 * activity's reply target. If that sender is the current user, it offers the comment options list;
 * if not, it opens the reply panel with a hint naming the sender.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.widget.AdapterView;

import com.avos.avoscloud.AVUser;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.ListDialogFragment;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.model.Comment;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final PostPagerAdapter adapter;
	
	CommentItemClickListener(PostPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		AVUser user = AVUser.getCurrentUser();
		if(user == null) {
			((MessageDialogBuilder)MessageDialogFragment.builder(adapter.activity, adapter.activity.getSupportFragmentManager())
				.setTitle(R.string.account_action_needed_title)
				.setMessage(R.string.account_action_needed_description)
				.setPositiveText(R.string.account_login_register).setRequestCode(300))
				.setNegativeText(R.string.cancel).show();
		} else {
			// replyTarget becomes the comment's sender. CommentSendClickListener later stores it
			// as fwc_sayto.
			adapter.activity.replyTarget = ((Comment)adapter.activity.replies.get(i)).sender;
			// The options dialog appears only for the current user's own comments. selectedComment
			// keeps that comment's post field so the chosen option can act on it.
			if(AVUser.getCurrentUser().equals(adapter.activity.replyTarget)) {
				adapter.activity.selectedComment = ((Comment)adapter.activity.replies.get(i)).post;
				final String[] items = adapter.activity.getResources().getStringArray(R.array.comment_options);
				ListDialogFragment.showListDialog(adapter.activity, 0, null, items);
			} else {
				// toggleAnimatedView runs only while replyMode is false, so tapping another
				// comment during a reply just retargets the hint and does not toggle the panel
				// again.
				if(!adapter.activity.replyMode) {
					adapter.activity.toggleAnimatedView(adapter.activity.replyPanel);
				}
				adapter.activity.replyInput.setHint("回复 " + adapter.activity.replyTarget.getString("username"));
			}
		}
	}

}
