/*
 * ScrollerCompat variant chosen from API 14 on; it reports the real velocity through
 * ScrollerVelocityHelper.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;

class ScrollerCompatIcs extends ScrollerCompat {
	public ScrollerCompatIcs(Context context) {
		super(context);
	}

	@Override
	public float getCurrVelocity() {
		return ScrollerVelocityHelper.getCurrVelocity(scroller);
	}
}
