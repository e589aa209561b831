package cn.galrivo.wildflower.activity;

import android.support.v4.view.ch;

class PageIndexListener implements ch {
	final FWSNSDetailPagerActivity activity;

	PageIndexListener(FWSNSDetailPagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the given position as loadedCount. The other two callbacks ignore their arguments.
	 */
	public void a(int position) {
		this.activity.loadedCount = position;
	}

	public void a(int position, float offset, int offsetPixels) {
	}

	public void b(int state) {
	}
}
