/*
 * Stand-in for the sliding menu library's ActionBarSherlock activity base
 * (com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity), which is not served by any
 * registry. Its content view sits in a SlidingMenu, above the menu (behind) view:
 * - getSlidingMenu(): the SlidingMenu;
 * - toggle(): opens or closes the menu;
 * - setBehindContentView(int / View): sets the menu view (from a layout or a view).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		if (getSlidingMenu().getParent() == null) {
			super.setContentView(getSlidingMenu());
		}
	}
}
