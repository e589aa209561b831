/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
 * which is not served by any registry. Only the address flag changes what LocationClient reports;
 * the stand-in reads the last known location, so the mode and the scan span have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		isNeedAddress = needAddress;
	}
}
