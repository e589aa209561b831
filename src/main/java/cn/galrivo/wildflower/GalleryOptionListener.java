/*
 * Gallery button of the upload-choice dialog: it opens the gallery with request code mode + 1, so
 * mode 0 gives camera 0 and gallery 1, then closes the dialog.
 */
package cn.galrivo.wildflower;

import android.view.View;
import android.view.View.OnClickListener;

class GalleryOptionListener implements OnClickListener {
	final GuideUIActivity activity;
	final int position;
	
	GalleryOptionListener(final GuideUIActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.openGallery(position + 1);
		activity.choiceDialog.dismiss();

	}

}
