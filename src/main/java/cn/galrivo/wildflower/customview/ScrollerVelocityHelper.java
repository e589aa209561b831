/*
 * Keeps the API-14 Scroller.getCurrVelocity call apart; it is reached through ScrollerCompatIcs,
 * which create picks only from API 14.
 */
package cn.galrivo.wildflower.customview;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerVelocityHelper {
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
