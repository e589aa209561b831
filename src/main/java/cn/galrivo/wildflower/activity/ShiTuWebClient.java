/*
 * Keeps navigation inside the activity's WebView and dismisses the activity's loading dialog, if
 * one exists, whenever a page finishes loading; page starts do nothing beyond the default.
 */
package cn.galrivo.wildflower.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShiTuWebClient extends WebViewClient {
	final ShiTuActivity activity;

	ShiTuWebClient(ShiTuActivity activity) {
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
	}
}
