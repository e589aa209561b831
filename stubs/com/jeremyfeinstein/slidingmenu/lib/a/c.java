/*
 * Stand-in for the sliding-menu activity base (com.jeremyfeinstein.slidingmenu.lib.a.c, the name
 * the app's code uses), which is not served by any registry. An ActionBarSherlock activity whose
 * content view sits in a SlidingMenu, above the menu (behind) view:
 * - b() / getSlidingMenu(): the SlidingMenu;
 * - c(): opens or closes the menu;
 * - d(int) / setBehindContentView(View): sets the menu view (from a layout or a view);
 * - a(boolean): shows or hides the action bar's loading indicator.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public SlidingMenu b() {
		return getSlidingMenu();
	}

	public void c() {
		getSlidingMenu().toggle();
	}

	public void d(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	public void a(boolean loading) {
		setSupportProgressBarIndeterminateVisibility(loading);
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
