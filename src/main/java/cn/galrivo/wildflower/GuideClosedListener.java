/*
 * Ends the MobclickAgent page "SlidingMenu" when the sliding menu closes. GuideOpenedListener
 * starts the same page on open, so each open span is timed.
 */
package cn.galrivo.wildflower;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

class GuideClosedListener implements SlidingMenu.OnClosedListener {
	  final GuideUIActivity activity;

	  GuideClosedListener(GuideUIActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onClosed() {
	    MobclickAgent.onPageEnd("SlidingMenu");
	  }

}
