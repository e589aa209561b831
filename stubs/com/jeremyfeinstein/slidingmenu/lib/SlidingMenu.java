/*
 * Stand-in for the sliding menu view (com.jeremyfeinstein.slidingmenu.lib), which is not served by
 * any registry. It holds the menu (behind) view under the content view. Opening hides nothing but
 * moves the content to the right, leaving the behind offset (setBehindOffsetRes) of it in view, and shows
 * the menu; closing moves the content back and hides the menu. Each change calls the opened or
 * closed listener. With sliding disabled the menu stays as it is. This stand-in opens and closes
 * at once (no swipe, no animation), so the settings of the slide itself (touch mode, behind scroll
 * and scroll scale, shadow, fade) are accepted and have no effect.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private View content;
	private boolean open;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Puts view in the menu (behind) slot; it stays hidden until the menu opens. */
	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(GONE);
		addView(menu, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts view in the content slot, above the menu. */
	public void setContent(View view) {
		content = view;
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		if (!slidingEnabled || menu == null) {
			return;
		}
		open = !open;
		menu.setVisibility(open ? VISIBLE : GONE);
		if (content != null) {
			content.setTranslationX(open ? openOffset() : 0);
		}
		if (open && openedListener != null) {
			openedListener.onOpened();
		} else if (!open && closedListener != null) {
			closedListener.onClosed();
		}
	}

	private int openOffset() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (open && content != null) {
			content.setTranslationX(openOffset());
		}
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** 0: the menu opens from the margin, 1: from anywhere, 2: not by touch (no effect here). */
	public void setTouchModeAbove(int mode) {
	}

	/** The behind offset and the behind scroll (no effect here), as dimension resources. */
	public void setBehindOffsetRes(int behindOffsetRes, int behindScrollRes) {
		behindOffset = getResources().getDimensionPixelSize(behindOffsetRes);
	}

	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}
}
