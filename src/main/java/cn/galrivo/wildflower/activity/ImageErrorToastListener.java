/*
 * Reports question-image load failures to the user: each failure type maps to a short English
 * message shown as a short toast in the quiz activity. Start and completion events are ignored.
 */
package cn.galrivo.wildflower.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageErrorToastListener extends SimpleImageLoadingListener {
	final QuestionPagerAdapter adapter;

	ImageErrorToastListener(QuestionPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		String message = null;
		// The message depends only on the failure type, not on the image URI or view, so every
		// failure of a given type reads the same.
		switch (reason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		Toast.makeText(this.adapter.activity, message, Toast.LENGTH_SHORT)
				.show();
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
	}

	public void onLoadingStarted(String imageUri, View view) {
	}
}
