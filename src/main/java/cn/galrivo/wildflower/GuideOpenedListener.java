/*
 * Starts the MobclickAgent page "SlidingMenu" when the sliding menu opens. GuideClosedListener
 * ends the same page on close.
 */
package cn.galrivo.wildflower;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

class GuideOpenedListener implements SlidingMenu.OnOpenedListener {

	final GuideUIActivity activity;

	GuideOpenedListener(GuideUIActivity activity) {
		this.activity = activity;
	}
	
	 @Override
	  public void onOpened() {
		 MobclickAgent.onPageStart("SlidingMenu");
	  }

}
