/*
 * On click, hides one view, loads a Baidu mobile search for the activity's name label text into
 * its WebView, and reveals the other view with the activity's hideAnim.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class BaiduSearchClickListener implements View.OnClickListener {
	final AddContentActivity activity;
	final View hiddenView;
	final View shownView;

	BaiduSearchClickListener(AddContentActivity activity, View hiddenView,
			View shownView) {
		this.activity = activity;
		this.hiddenView = hiddenView;
		this.shownView = shownView;
	}

	public void onClick(View v) {
		try {
			this.hiddenView.setVisibility(View.INVISIBLE);
			// The label text is URL-encoded as UTF-8 so that spaces and Chinese characters survive
			// in the query parameter; the checked encoding exception is only logged.
			this.activity.webView
					.loadUrl("http://m.baidu.com/s?word=" + URLEncoder.encode(activity.nameLabel.getText(), "UTF-8"));
			this.shownView.setVisibility(View.VISIBLE);
			this.shownView.startAnimation(this.activity.hideAnim);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
