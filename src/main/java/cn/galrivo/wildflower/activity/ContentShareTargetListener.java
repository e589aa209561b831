/*
 * When a share target is picked, asks the activity to prepare the share image and returns false
 * without modifying the intent.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;

class ContentShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
	final ContentActivity activity;

	ContentShareTargetListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source,
			final Intent intent) {

		this.activity.prepareShareImage();
		return false;
	}
}
