/*
 * Camera button of the upload-choice dialog: it starts a capture with the dialog's mode as request
 * code, then closes the shared choiceDialog.
 */
package cn.galrivo.wildflower;

import android.view.View;
import android.view.View.OnClickListener;

class CameraOptionListener implements OnClickListener {
	final GuideUIActivity activity;
	final int position;

	CameraOptionListener(final GuideUIActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera(position);
		activity.choiceDialog.dismiss();
	}

}
