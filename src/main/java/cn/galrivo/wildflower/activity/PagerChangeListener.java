/*
 * Records the selected page in SNSImagePagerActivity.pageIndex. Scroll callbacks are ignored, so
 * pageIndex changes only when a page becomes selected.
 */
package cn.galrivo.wildflower.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PagerChangeListener implements OnPageChangeListener {
	final SNSImagePagerActivity activity;

	PagerChangeListener(SNSImagePagerActivity snsImagePagerActivity) {
		activity = snsImagePagerActivity;
	}

	public void onPageSelected(int i) {
		activity.pageIndex = i;
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageScrollStateChanged(int i) {
	}
}
