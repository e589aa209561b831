/*
 * Callback that is handed a Rect when a watched rectangle changes.
 */
package cn.galrivo.wildflower.customview;

import android.graphics.Rect;

public interface OnRectChangeListener {
	void onRectChanged(Rect rect);
}
