/*
 * Receives location fixes for the share screen. Every non-null fix stores latitude and longitude.
 * For type 161 the address text is also stored and becomes the submit button's label.
 */
package cn.galrivo.wildflower.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class ShareLocationListener implements BDLocationListener {
	final ShareToCloudActivity activity;

	public ShareLocationListener(ShareToCloudActivity shareToCloudActivity) {
		activity = shareToCloudActivity;
	}

	public void onReceiveLocation(BDLocation location) {
		if(location != null) {
			StringBuffer logText = new StringBuffer(256);
			// Type 61 only adds speed and satellite count to the debug log.
			if(location.getLocType() == 61) {
				logText.append("\nspeed : ");
				logText.append(location.getSpeed());
				logText.append("\nsatellite : ");
				logText.append(location.getSatelliteNumber());
			}
			else
				if(location.getLocType() == 161) {
					logText.append("\naddr : ");
					logText.append(location.getAddrStr());
					activity.locationText = location.getAddrStr();
					activity.submitButton.setText(this.activity.locationText);
				}
			// Coordinates are stored for every fix type, including types that log nothing.
			activity.latitude = location.getLatitude();
			activity.longitude = location.getLongitude();

			Log.d("Baidu", logText.toString());
		}
	}
}
