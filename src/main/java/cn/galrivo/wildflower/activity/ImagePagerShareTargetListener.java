/*
 * When a target is chosen in the action bar's share provider, asks the activity to share its
 * image. It returns false, so the provider still launches the share intent itself.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;

class ImagePagerShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
	final ImagePagerActivity activity;
	
	ImagePagerShareTargetListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onShareTargetSelected(ShareActionProvider shareactionprovider, Intent intent) {
		activity.shareImage();
		return false;
	}

}
