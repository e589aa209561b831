/*
 * Entry screen. On the first run, flagged by the "first_into" preference that defaults to true, it
 * starts WizardActivity and finishes at once. Otherwise it shows the splash layout and starts a
 * SplashThread. A tap wakes threads waiting on that thread's monitor, and destroying the screen
 * interrupts it.
 */
package cn.galrivo.wildflower;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;

import cn.galrivo.wildflower.activity.WizardActivity;

import com.umeng.analytics.MobclickAgent;

public class SplashScreen extends Activity {
	private final String tag = "SplashScreen";

	private boolean firstRun;
	private Thread splashThread;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The flag is only read here; this screen never writes it.
		firstRun = settings.getBoolean("first_into", true);
		if(firstRun) {
			Intent intent = new Intent();
			intent.setClass(this, WizardActivity.class);
			startActivity(intent);
			finish();
		}else{
			setContentView(R.layout.activity_splash);

			splashThread = new SplashThread(this);
			splashThread.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash, by back for example, cancels the wait of the splash thread.
		if (splashThread != null) {
			splashThread.interrupt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// notifyAll needs the lock of the thread object itself, hence the synchronized block
			// on it.
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		return true;
	}

}
