/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It records the scroll position for
 * drawing, scrolls the strip to follow the pager, and passes every event on to the optional
 * delegate listener.
 */
package cn.galrivo.wildflower.customview;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerSlidingTabStrip tabStrip;

	TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0: idle
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When scrolling settles, the strip snaps to the current page with no offset.
			tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
		}
		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabStrip.currentPosition = position;
		tabStrip.currentPositionOffset = positionOffset;
		// The pixel offset is the page fraction times the width of the current tab, so 0.5 across
		// a 120-pixel tab gives 60.
		tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
		tabStrip.invalidate();
		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageSelected(position);
			TextView tabText = null;
			// Recoloring sits inside the delegate check, so tab colors change only when a delegate
			// is set. The selected tab gets selectedTabTextColor and every other text tab gets
			// tabTextColor.
			for (int i = 0; i < tabStrip.tabCount; i++) {
				View tabView = tabStrip.tabsContainer.getChildAt(i);
				if (tabView instanceof TextView) {
					tabText = (TextView) tabView;
				} else {
					// A tab that is not a text view (an icon tab) has no text color to set.
					continue;
				}
				if (i == position) {
					tabText.setTextColor(tabStrip.selectedTabTextColor);
				} else {
					tabText.setTextColor(tabStrip.tabTextColor);
				}
			}
		}

	}
}
