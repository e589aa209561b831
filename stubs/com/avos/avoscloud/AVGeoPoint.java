/*
 * Stand-in for the AVOS Cloud SDK's geographic point (latitude, longitude in degrees).
 */
package com.avos.avoscloud;

public class AVGeoPoint {
	final double latitude;
	final double longitude;

	public AVGeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
