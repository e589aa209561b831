/*
 * Runs when a new comment's background save finishes. It shows any error message as a toast, hides
 * the soft keyboard using the send button's window, reloads the comments, and posts
 * ReenableSendRunnable to the activity's handler to re-enable the button and toggle the reply
 * panel.
 */
package cn.galrivo.wildflower.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class CommentSaveCallback extends SaveCallback {
	final CommentSendClickListener sender;
	
	CommentSaveCallback(CommentSendClickListener sender) {
		this.sender = sender;
	}
	
	@Override
	public void done(AVException e) {
		if (e != null)
			Toast.makeText(sender.adapter.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		InputMethodManager imm = (InputMethodManager)sender.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sender.view.getWindowToken(), 0);
		// Comments are reloaded even when the save failed.
		sender.adapter.activity.loadComments();
		sender.adapter.activity.handler.post(new ReenableSendRunnable(this));
	}

}
