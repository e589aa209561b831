/*
 * Rebuilds the detail activity's comment list from its replies, and shows the comment panel only
 * when there is at least one reply.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

/*
 * 更新评论列表数据
 */
class CommentListUpdater implements Runnable {

	final CommentFindCallback callback;

	CommentListUpdater(CommentFindCallback c) {
		this.callback = c;
	}

	@Override
	public void run() {
		// Without a list view nothing changes, and the panel's visibility is left as it was.
		if (this.callback.detailActivity.commentList != null) {
			CommentListAdapter commentAdapter = new CommentListAdapter(
					this.callback.detailActivity);
			this.callback.detailActivity.commentList.setAdapter(commentAdapter);
			commentAdapter.notifyDataSetChanged();
			if (this.callback.detailActivity.replies.size() > 0)
				this.callback.detailActivity.commentPanel.setVisibility(View.VISIBLE);
			else
				this.callback.detailActivity.commentPanel.setVisibility(View.GONE);
		}
	}

}
