/*
 * Builds a FWComment object from the reply input when the send button is clicked and saves it in
 * the background. The object also carries the current user if one is logged in, the displayed
 * post, and the reply target when one is set.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

class CommentSendClickListener implements View.OnClickListener {
	final PostPagerAdapter adapter; 
	final View view;
	
	CommentSendClickListener(PostPagerAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void onClick(View view) {
		// The button stays disabled until ReenableSendRunnable runs after the save, so repeated
		// taps cannot send the same text twice.
		view.setEnabled(false);
		AVObject comment = new AVObject("FWComment");
		String content = adapter.activity.replyInput.getText().toString();
		comment.put("fwc_content", content);
		AVUser user = AVUser.getCurrentUser();
		if(user != null)
			comment.put("fwc_user", user);
		comment.put("fwc_post", adapter.activity.post);
		if(adapter.activity.replyTarget != null)
			comment.put("fwc_sayto", adapter.activity.replyTarget);
		comment.saveInBackground(new CommentSaveCallback(this));
	}

}
