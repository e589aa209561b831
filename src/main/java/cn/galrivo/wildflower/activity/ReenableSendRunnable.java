/*
 * Runs on the activity's handler after a comment save, re-enabling the send button and toggling
 * the reply panel.
 */
package cn.galrivo.wildflower.activity;

class ReenableSendRunnable implements Runnable {
	final CommentSaveCallback callback;
	
	ReenableSendRunnable(CommentSaveCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.sender.view.setEnabled(true);
		callback.sender.adapter.activity.toggleAnimatedView(callback.sender.adapter.activity.replyPanel);
	}

}
