package cn.galrivo.wildflower.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageIndexListener implements OnPageChangeListener {
	final FWSNSDetailPagerActivity activity;

	PageIndexListener(FWSNSDetailPagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the given position as currentPage. The other two callbacks ignore their arguments.
	 */
	public void onPageSelected(int position) {
		this.activity.currentPage = position;
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
