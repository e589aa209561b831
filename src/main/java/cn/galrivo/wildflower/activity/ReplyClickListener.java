/*
 * Handles the reply arrow. For a logged-in user it clears the hint and the reply target and
 * toggles the reply panel, so the next comment is saved without fwc_sayto. Without a user, a
 * dialog asks the user to log in or register.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

import com.avos.avoscloud.AVUser;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;

class ReplyClickListener implements View.OnClickListener {
	final PostPagerAdapter adapter;
	
	ReplyClickListener(PostPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		AVUser user = AVUser.getCurrentUser();
		if(user != null) {
			adapter.activity.replyInput.setHint("");
			// Clearing replyTarget undoes any target set by tapping a comment, so the next comment
			// is addressed to the post alone.
			adapter.activity.replyTarget = null;
			adapter.activity.toggleAnimatedView(adapter.activity.replyPanel);
		} else {
			((MessageDialogBuilder)MessageDialogFragment.builder(adapter.activity, adapter.activity.getSupportFragmentManager())
				.setTitle(R.string.account_action_needed_title)
				.setMessage(R.string.account_action_needed_description)
				.setPositiveText(R.string.account_login_register).setRequestCode(300))
				.setNegativeText(R.string.cancel).show();
		}
	}

}
