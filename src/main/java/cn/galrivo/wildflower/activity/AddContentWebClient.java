/*
 * Keeps link navigation inside the activity's WebView by loading each requested URL in the same
 * view and reporting the load as handled.
 */
package cn.galrivo.wildflower.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AddContentWebClient extends WebViewClient {
	final AddContentActivity activity;

	AddContentWebClient(AddContentActivity activity) {
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
