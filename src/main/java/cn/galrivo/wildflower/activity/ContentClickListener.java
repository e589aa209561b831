/*
 * Opens the activity's image pager for the plant id that is current at click time, not the one
 * current at construction.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final ContentActivity activity;

	ContentClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.openImagePager(this.activity.currentPlantId);
	}
}
