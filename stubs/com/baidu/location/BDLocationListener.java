/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), which is
 * not served by any registry. LocationClient calls it on the main thread with each location.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
