/*
 * Requests a new layout of ParallaxScrollView on every scroll change, so its layout is recomputed
 * for each scroll position.
 */
package cn.galrivo.wildflower.customview;

class ParallaxScrollListener implements ScrollListener {

	final ParallaxScrollView scrollView;

	ParallaxScrollListener(ParallaxScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollView.requestLayout();
	}

}
