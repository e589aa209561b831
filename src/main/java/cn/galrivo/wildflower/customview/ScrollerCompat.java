/*
 * Thin wrapper around Scroller. The create factory picks ScrollerCompatIcs on API 14 and up, and
 * that subclass reports the scroller's real velocity. This base class always reports zero
 * velocity, and its other calls pass straight through to the Scroller.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompat {
	Scroller scroller;

	ScrollerCompat(Context context) {
		scroller = new Scroller(context);
	}

	public static ScrollerCompat create(Context context) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? new ScrollerCompatIcs(context) : new ScrollerCompat(context);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public int getCurrY() {
		return scroller.getCurrY();
	}

	public float getCurrVelocity() {
		// Scroller offers no velocity before API 14, so this base version reports 0.
		return 0;
	}

	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	public void abortAnimation() {
		scroller.abortAnimation();
	}
}
