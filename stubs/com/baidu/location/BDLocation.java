/*
 * Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation), which is
 * not served by any registry. LocationClient fills it from the last location Android's
 * LocationManager knows.
 */
package com.baidu.location;

public class BDLocation {
	/** A fix from the GPS provider: speed and satellite count are set. */
	static final int TYPE_GPS = 61;
	/** A fix from another provider whose address was found: getAddrStr() is set. */
	static final int TYPE_ADDRESS = 161;
	/** A fix from another provider without an address: only the coordinates are set. */
	static final int TYPE_COORDINATES = 0;

	int locType;
	double latitude;
	double longitude;
	float speed;
	int satelliteNumber;
	String addrStr;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
