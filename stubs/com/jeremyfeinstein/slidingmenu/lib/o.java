/*
 * Stand-in for the sliding menu's "opened" listener (com.jeremyfeinstein.slidingmenu.lib.o, the
 * name the app's code uses), which is not served by any registry. SlidingMenu calls a() each time
 * the menu opens.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface o {
	void a();
}
