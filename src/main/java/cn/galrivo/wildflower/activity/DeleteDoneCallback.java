/*
 * Reloads the activity's comments once a delete finishes, whether or not it raised an exception.
 */
package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.DeleteCallback;

class DeleteDoneCallback extends DeleteCallback {
	final FWSNSDetailPagerActivity activity;
	
	DeleteDoneCallback(FWSNSDetailPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void done(AVException e) {
		activity.loadComments();
	}

}
