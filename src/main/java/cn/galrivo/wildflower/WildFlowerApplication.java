package cn.galrivo.wildflower;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.galrivo.wildflower.database.AppSettings;
import cn.galrivo.wildflower.database.GuideDatabase;

import com.avos.avoscloud.AVOSCloud;
import com.d.a.a.a.b.c;
import com.d.a.b.g_2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WildFlowerApplication extends Application {

	/**
	 * Static so it can be called with any context; onCreate calls it once with the application
	 * context.
	 */
	public static void initImageLoader(Context context) {
		g_2 config = new com.d.a.b.h(context)
		.a(3)
		.a()
		.a(new c())
		.a(com.d.a.b.a.h.LIFO)
		.b();
		com.d.a.b.f_2.a().a(config);
	}
	public AppSettings cacheStore;

	/**
	 * GuideFragment.onCreateView overwrites this value.
	 */
	public static String appTag = "fasdffasd";
	private ArrayList listeners;
	public int screenWidth = 0;
	public int screenHeight = 0;
	protected  GuideDatabase dataManager;
	public long lastTime = -1;
	
	public ArrayList getListeners() {
		return listeners;
	}

	public void setListeners(ArrayList listeners) {
	}

	public GuideDatabase getDataManager() {
		return dataManager;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		//UMeng
		MobclickAgent.openActivityDurationTrack(false);
        dataManager = new GuideDatabase(this);
		cacheStore = dataManager.queryProfile();
		initImageLoader(getApplicationContext());
		// Screen size in pixels is read once at startup and not refreshed afterwards.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight =dm.heightPixels;
		
		AVOSCloud.initialize(getApplicationContext(),"YOUR_AVOS_APP_ID","YOUR_AVOS_APP_KEY");
	}
}
