/*
 * Tracks which image page is selected by storing its index in the activity's currentIndex. Scroll
 * offsets and scroll state changes are ignored.
 */
package cn.galrivo.wildflower.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener implements OnPageChangeListener {
	final ImagePagerActivity activity;
	
	PageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int i) {
		activity.currentIndex = i;
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
		
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		
	}

}
