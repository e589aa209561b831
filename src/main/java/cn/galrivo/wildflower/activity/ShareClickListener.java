/*
 * On click, sets the share button's progress to 10 and starts uploading the photo at the
 * activity's photoPath.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener
{
	final ShareToCloudActivity activity;

	ShareClickListener(ShareToCloudActivity shareToCloudActivity)
	{
		this.activity = shareToCloudActivity;
	}

	public void onClick(View view)
	{
		this.activity.progressButton.setProgress(10);
		this.activity.uploadPhoto(this.activity.photoPath);
	}
}
