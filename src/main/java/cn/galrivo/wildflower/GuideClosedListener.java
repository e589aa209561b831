package cn.galrivo.wildflower;

import com.jeremyfeinstein.slidingmenu.lib.m;
import com.umeng.analytics.MobclickAgent;

/**
 * Ends the "SlidingMenu" analytics page started by GuideOpenedListener.
 */
class GuideClosedListener implements m{
	  final GuideUIActivity activity;

	  GuideClosedListener(GuideUIActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void a() {
	    MobclickAgent.onPageEnd("SlidingMenu");
	  }

}
