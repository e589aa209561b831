package cn.galrivo.wildflower.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class ShareLocationListener implements BDLocationListener {
	final ShareToCloudActivity activity;

	public ShareLocationListener(ShareToCloudActivity shareToCloudActivity) {
		activity = shareToCloudActivity;
	}

	public void onReceiveLocation(BDLocation bdlocation) {
		// Null locations are ignored entirely.
		if(bdlocation != null) {
			StringBuffer stringbuffer = new StringBuffer(256);
			if(bdlocation.getLocType() == 61) {
				stringbuffer.append("\nspeed : ");
				stringbuffer.append(bdlocation.getSpeed());
				stringbuffer.append("\nsatellite : ");
				stringbuffer.append(bdlocation.getSatelliteNumber());
			}
			else
				if(bdlocation.getLocType() == 161) {
					stringbuffer.append("\naddr : ");
					stringbuffer.append(bdlocation.getAddrStr());
					activity.locationText = bdlocation.getAddrStr();
					activity.submitButton.setText(this.activity.locationText);
				}
			// Coordinates are stored for every non-null location, whatever its type.
			activity.latitude = bdlocation.getLatitude();
			activity.longitude = bdlocation.getLongitude();

			Log.d("Baidu", stringbuffer.toString());
		}
	}
}
