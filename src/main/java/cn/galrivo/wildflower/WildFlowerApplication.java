package cn.galrivo.wildflower;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.galrivo.wildflower.database.AppSettings;
import cn.galrivo.wildflower.database.GuideDatabase;

import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WildFlowerApplication extends Application {

	/**
	 * Static so it can be called with any context; onCreate calls it once with the application
	 * context.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	public AppSettings settings;
	/**
	 * Cloud user_id of the signed-in user, set at log-in.
	 */
	public long userId;
	public static String globalOption;
	/**
	 * Key of the package file format: exported package files are encrypted with it and imported
	 * ones decrypted.
	 */
	public static String packageKey = "cn.galrivo.wildflower.package";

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

	public GuideDatabase getDatabase() {
		return dataManager;
	}

	/**
	 * No plant list is kept: the plant list reloads after the plants change, when a kept list would
	 * be stale and would also drop the current search. Always null, so callers query the database.
	 */
	public ArrayList getCachedPlants() {
		return null;
	}

	public void setCachedPlants(ArrayList plants) {
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		//UMeng
		MobclickAgent.openActivityDurationTrack(false);
        dataManager = new GuideDatabase(this);
		settings = dataManager.queryProfile();
		initImageLoader(getApplicationContext());
		// Screen size in pixels is read once at startup and not refreshed afterwards.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight =metrics.heightPixels;
		
		AVOSCloud.initialize(getApplicationContext(),"YOUR_AVOS_APP_ID","YOUR_AVOS_APP_KEY");
	}
}
