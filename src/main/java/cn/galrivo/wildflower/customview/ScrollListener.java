/*
 * Callback given the new and previous horizontal and vertical scroll offsets.
 */
package cn.galrivo.wildflower.customview;

interface ScrollListener {
	void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
