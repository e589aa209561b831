/*
 * Prepares a camera capture on the main thread. It names a new JPEG after the current milliseconds
 * in the app's external cache, keeps that path in the activity's cameraPath, and starts the
 * image-capture intent so the camera writes the photo there.
 */
package cn.galrivo.wildflower;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class CameraCaptureTask implements Runnable {
	final GuideUIActivity activity;
	final int requestCode;
	CameraCaptureTask(final GuideUIActivity activity, final int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void run() {
		// The path has to be stored before the intent starts, because onActivityResult reads
		// cameraPath for request codes 0 and 2.
		activity.cameraPath = String.format("%1$s/%2$d.jpg", activity.getExternalCacheDir(), System.currentTimeMillis());
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(activity.cameraPath)) );
		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		activity.startActivityForResult(cameraIntent, requestCode);

	}

}
