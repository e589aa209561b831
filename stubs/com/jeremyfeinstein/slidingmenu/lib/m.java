/*
 * Stand-in for the sliding menu's "closed" listener (com.jeremyfeinstein.slidingmenu.lib.m, the
 * name the app's code uses), which is not served by any registry. SlidingMenu calls a() each time
 * the menu closes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface m {
	void a();
}
