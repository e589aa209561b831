/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which is not
 * served by any registry. It makes no network calls of its own: when started and on each request
 * it takes the newest last known location of Android's LocationManager (the address, when the
 * options ask for one, comes from Android's Geocoder) and hands it to the registered listeners on
 * the main thread. Without a known location (or without the location permission) nothing is
 * reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		final BDLocation location = lastKnownLocation();
		if (location == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (newest == null || known.getTime() > newest.getTime())) {
					newest = known;
				}
			}
		} catch (SecurityException noPermission) {
			return null;
		}
		if (newest == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = newest.getLatitude();
		location.longitude = newest.getLongitude();
		if (LocationManager.GPS_PROVIDER.equals(newest.getProvider())) {
			location.locType = BDLocation.TYPE_GPS;
			location.speed = newest.getSpeed();
			location.satelliteNumber = newest.getExtras() == null ? 0 : newest.getExtras().getInt("satellites");
		} else {
			location.addrStr = option.isNeedAddress ? address(newest) : null;
			location.locType = location.addrStr != null ? BDLocation.TYPE_ADDRESS : BDLocation.TYPE_COORDINATES;
		}
		return location;
	}

	private String address(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address address = found.get(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				text.append(address.getAddressLine(i));
			}
			return text.length() > 0 ? text.toString() : null;
		} catch (java.io.IOException unavailable) {
			return null;
		}
	}
}
