package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scroll view whose first content view (a header image) moves at half the scroll speed.
 */
public class ParallaxScrollView extends ObservableScrollView {

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCallbacks(new ParallaxScrollListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
			View header = ((ViewGroup) getChildAt(0)).getChildAt(0);
			header.setTranslationY(getScrollY() / 2f);
		}
	}
}
