package cn.galrivo.wildflower;

import com.jeremyfeinstein.slidingmenu.lib.o;
import com.umeng.analytics.MobclickAgent;

/**
 * Starts the "SlidingMenu" analytics page when the menu opens; GuideClosedListener ends it.
 */
class GuideOpenedListener implements o {

	final GuideUIActivity activity;

	GuideOpenedListener(GuideUIActivity activity) {
		this.activity = activity;
	}
	
	 @Override
	  public void a() {
		 MobclickAgent.onPageStart("SlidingMenu");
	  }

}
