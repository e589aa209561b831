package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class OpenCameraRunnable implements Runnable {
	final AddContentActivity activity;

	OpenCameraRunnable(AddContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The photo goes to the placeholder's preset path (the last grid entry), where
	 * onActivityResult looks for it under request 0.
	 */
	public void run() {
		ImageItem placeholder = (ImageItem) activity.imageList
				.get(activity.imageList.size() - 1);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(placeholder.path)));
		activity.startActivityForResult(cameraIntent, 0);
	}
}
