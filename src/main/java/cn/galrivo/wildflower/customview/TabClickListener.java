/*
 * Click handler bound to one tab index; a click switches the tab strip's pager to that page.
 */
package cn.galrivo.wildflower.customview;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final int position;

	final PagerSlidingTabStrip tabStrip;

	TabClickListener(PagerSlidingTabStrip tabStrip, int position) {
		this.tabStrip = tabStrip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		tabStrip.pager.setCurrentItem(position);
	}
}
