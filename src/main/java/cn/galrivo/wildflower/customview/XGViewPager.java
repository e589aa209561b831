/*
 * A ViewPager adding nothing; it only passes context and attributes to ViewPager.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's image and question pager.
 */
public class XGViewPager extends ViewPager {

	public XGViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
