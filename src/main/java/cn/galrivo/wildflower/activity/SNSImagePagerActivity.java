/*
 * Shows one cloud photo full screen in a pager, on a black background under a half-transparent
 * action bar. onCreate reads the flower id, address and image URL from the intent extras, packs
 * them into a single Sighting, and refreshImages hands the list to a new SNSImagePagerAdapter. The
 * flower id is saved in onSaveInstanceState and restored on recreation. Confirming a dialog with
 * request code 100 deletes flowerObject in the background and closes the screen. Page time is
 * reported to Umeng analytics between onResume and onPause.
 */
package cn.galrivo.wildflower.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.XGViewPager;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.DismissListener;
import cn.galrivo.wildflower.model.Sighting;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.avos.avoscloud.AVObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Image详细浏览
 * 
 */
public class SNSImagePagerActivity extends SherlockFragmentActivity implements
		DismissListener, ButtonClickListener {

	private final String logTag = "ImagePagerActivity";
	public ArrayList<Sighting> images;
	ImageLoader imageLoader = ImageLoader.getInstance();
	String url;
	private int startPosition;
	private int flowerId;
	private String address;
	private WildFlowerApplication app;
	private Handler handler;
	private GuideDatabase dataManager;
	private XGViewPager viewPager;
	int pageIndex = 0;

	DisplayImageOptions displayOptions;

	/**
	 * Each call adds one Sighting and replaces the adapter, and onCreate calls it once, so the
	 * pager holds one page. Sighting fields are reused here: level carries the flower id,
	 * description the URL, and code the address.
	 */
	private void refreshImages() {
		Sighting sighting = new Sighting();
		sighting.level = flowerId;
		sighting.description = url;
		sighting.code = address;
		images.add(sighting);
		final SNSImagePagerAdapter adapter = new SNSImagePagerAdapter(this,
				images);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private AVObject flowerObject = null;
	private boolean canDelete = false;

	@Override
	public void onPositive(int requestCode) {
		switch (requestCode) {
		case 100:
			// deleteInBackground returns at once, so finish closes the screen before the delete
			// has completed.
			this.flowerObject.deleteInBackground();
			finish();
			break;
		default:

		}
	}

	@Override
	public void onNegative(int requestCode) {
		// do nothing
	}

	@Override
	public void onDismiss(int requestCode) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The overlay feature has to be requested before setContentView. The bar is black at alpha
		// 128 of 255 and floats over the image instead of pushing it down.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(128);
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		this.flowerId = bundle.getInt("fw_id", 0);
		this.address = bundle.getString("fw_straddr");
		this.url = bundle.getString("fw_url");
		this.startPosition = bundle.getInt("position", 0);

		// A restored state replaces the intent's flower id with the id saved in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			// A restored flower id overrides the intent's, while the address and URL still come
			// from the intent.
			this.flowerId = savedInstanceState.getInt("fw_id");
		}
		if (this.address != null) {
			Log.d("xxxxx", this.address);
			getSupportActionBar().setTitle(this.address);
		}

		setContentView(R.layout.snsimage_layout);
		WildFlowerApplication application = (WildFlowerApplication) getApplication();
		this.dataManager = application.getDatabase();
		this.app = application;
		images = new ArrayList();
		// Images are scaled to exactly the view size, decoded as RGB_565 (2 bytes per pixel
		// instead of 4), cached on disk, rotated by EXIF and faded in over 300 ms. An empty URI or
		// a failed load shows a placeholder drawable instead.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_settings_circle)
				.showImageOnFail(R.drawable.icon_loading_fail).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		this.handler = new Handler();
		getWindow().setBackgroundDrawableResource(android.R.color.black);

		viewPager = (XGViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));

		viewPager.setCurrentItem(startPosition);
		refreshImages();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	protected void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume under the same logTag, so the page time
		// covers only the span this screen is in the foreground.
		MobclickAgent.onPageEnd(this.logTag);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.logTag);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前显示的 fw_id
		outState.putInt("fw_id", this.flowerId);
	}
}
