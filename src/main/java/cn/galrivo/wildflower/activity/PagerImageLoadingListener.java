/*
 * Ties one pager page's spinner to its image load. The spinner shows when loading starts and hides
 * on completion or failure, and a failure also shows a toast naming its type.
 */
package cn.galrivo.wildflower.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class PagerImageLoadingListener extends SimpleImageLoadingListener {
	final SNSImagePagerAdapter adapter;
	final ProgressBar progressBar;

	PagerImageLoadingListener(SNSImagePagerAdapter pagerAdapter, ProgressBar spinner) {
		adapter = pagerAdapter;
		progressBar = spinner;
	}

	public void onLoadingStarted(String s, View view) {
		// Each listener holds the spinner of the single page it was created for.
		progressBar.setVisibility(View.VISIBLE);
	}

	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
	}

	public void onLoadingFailed(String s, View view, FailReason failreason) {
		String s1;
		// Each FailReason type maps to a fixed English message; the toast uses the adapter's
		// activity as its context.
		switch(failreason.getType()) {
		case IO_ERROR:
			s1 = "Input/Output error";
			break;

		case DECODING_ERROR:
			s1 = "Image can't be decoded";
			break;

		case NETWORK_DENIED:
			s1 = "Downloads are denied";
			break;

		case OUT_OF_MEMORY:
			s1 = "Out Of Memory error";
			break;

		case UNKNOWN:
			s1 = "Unknown error";
			break;

		default:
			s1 = null;
			break;
		}
		Toast.makeText(adapter.activity, s1, Toast.LENGTH_SHORT).show();
		// The spinner is hidden after the toast, so a failed page does not keep spinning.
		progressBar.setVisibility(View.GONE);
	}
}
