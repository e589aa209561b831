package cn.galrivo.wildflower.activity;

import android.support.v4.view.ch;

class PagerChangeListener implements ch {
	final SNSImagePagerActivity activity;

	PagerChangeListener(SNSImagePagerActivity snsimagepageractivity1) {
		activity = snsimagepageractivity1;
	}

	/**
	 * Stores the page index passed in into activity.pageIndex; the other two callbacks do nothing.
	 */
	public void a(int i) {
		activity.pageIndex = i;
	}

	public void a(int i, float f, int j) {
	}

	public void b(int i) {
	}
}
