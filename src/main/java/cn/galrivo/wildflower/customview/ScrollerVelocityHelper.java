package cn.galrivo.wildflower.customview;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerVelocityHelper {
	/**
	 * Call only on API 14 or higher, as ScrollerCompat.create ensures.
	 */
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
