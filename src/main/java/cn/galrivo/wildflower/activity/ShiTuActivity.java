/*
 * Shows the web page named by the "URL" extra in a WebView, with JavaScript on and the app cache
 * off; page events go to a ShiTuWebClient built with this activity. A cancelable loading dialog is
 * shown before the load starts. Page time is reported to Umeng analytics under "ShiTuActivity".
 */
package cn.galrivo.wildflower.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.galrivo.wildflower.R;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class ShiTuActivity extends SherlockFragmentActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				getString(R.string.shitu_website_title));

		// Without extras the URL is empty. With extras but no "URL" key, getString returns null.
		String webUrl = "";
		if (getIntent().getExtras() != null) {
			webUrl = getIntent().getExtras().getString("URL");
		} else {
			webUrl = "";
		}

		setContentView(R.layout.shitu_layout);

		this.webView = (WebView) findViewById(R.id.shitu_webview);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		this.webView.setWebViewClient(new ShiTuWebClient(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setMessage("正在加载识别结果...");
		// The back key cancels the dialog, but touching outside it does not.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		this.webView.loadUrl(webUrl);
	}

	ProgressDialog loadingDialog;

	protected void onPause() {
		super.onPause();
		// The page name is the same literal used in onPageStart, so the two calls pair up.
		MobclickAgent.onPageEnd("ShiTuActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShiTuActivity");
		MobclickAgent.onResume(this);
	}

}
