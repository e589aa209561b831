/*
 * Prepares a photo for upload to cloud storage, with a description and the device's location.
 * onCreate previews the file at photoPath, names the upload from the device id and the current
 * time, and starts a ShareUploadTokenTask thread for an upload token. It also starts location
 * updates delivered to ShareLocationListener. uploadPhoto encodes and uploads only once
 * uploadToken is set, while shareFailed and finishWithResult end an attempt. Location updates stop
 * in onStop and start again in onRestart.
 */
package cn.galrivo.wildflower.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.InputListener;
import cn.galrivo.wildflower.util.BitmapFiles;
import cn.galrivo.wildflower.util.ImageEncoder;
import cn.galrivo.wildflower.processbutton.iml.ActionProcessButton;
import cn.galrivo.wildflower.processbutton.iml.ProgressMode;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareToCloudActivity extends SherlockFragmentActivity implements
		InputListener {
	/**
	 * Intent extra key under which the caller passes the local photo path.
	 */
	public static String EXTRA_PHOTO_PATH = "photo_path";

	String photoPath;
	EditText descriptionInput;
	Button submitButton;
	String uploadToken;
	String fileName;
	public static int MODE_CAMERA = 1;
	public static int MODE_GALLERY = 2;

	private DisplayImageOptions displayOptions;
	double latitude;
	double longitude;
	private boolean waitingForLocation = false;
	String locationText = "";
	private ImageLoader imageLoader = ImageLoader
			.getInstance();
	final android.os.Handler handler = new android.os.Handler();
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new ShareLocationListener(
			this);

	@Override
	public void onInputConfirmed(int requestCode, String text) {
	}

	/**
	 * RESULT_OK is set before finish so the caller receives a success result.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The share did not go through: the button leaves its progress state and the reason is shown.
	 */
	final void shareFailed(String message) {
		this.progressButton.setProgress(0);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uploads only once uploadToken is set, else asks for another try. A failure is printed and
	 * reported through shareFailed.
	 */
	final void uploadPhoto(String key) {
		if (this.uploadToken != null) {
			ImageEncoder enc = new ImageEncoder(this);
			try {
				enc.upload(enc.encode(key, 1024000), this.uploadToken,
						this.fileName, new ShareUploadCompleteListener(this));
			} catch (Throwable e) {
				e.printStackTrace();
				shareFailed(e.getMessage());
			}
		} else {
			shareFailed("正在准备上传，请稍后再试");
		}
	}

	/**
	 * The token request runs on its own thread. Until a token is set, a tap only gets the wait
	 * message from uploadPhoto.
	 */
	private void requestUploadToken(String key, long dueTime) {
		new Thread(new ShareUploadTokenTask(this, key, dueTime)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.share_layout);

		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_add_content)
				.showImageForEmptyUri(R.drawable.icon_settings_circle)
				.showImageOnFail(R.drawable.icon_loading_fail).cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true).build();

		Bundle bundle = getIntent().getExtras();
		this.photoPath = bundle.getString(EXTRA_PHOTO_PATH);

		this.descriptionInput = (EditText) findViewById(R.id.photo_description);
		progressButton = (ActionProcessButton) findViewById(R.id.generatorCircular);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		ImageView previewImage = (ImageView) findViewById(R.id.photo_preview);
		this.imageLoader.displayImage("file://" + this.photoPath, previewImage,
				this.displayOptions, null);
		// Example: device id abc at 123456789 ms gives abc-123456789.jpg. The token key becomes
		// flowerworld:abc-123456789.jpg, with a due time in seconds of 123456 + 60.
		fileName = String.format("%s-%d.jpg",
				BitmapFiles.getDeviceId(this),
				System.currentTimeMillis());
		this.requestUploadToken(String.format("flowerworld:%s", fileName),
				System.currentTimeMillis() / 1000 + 60);
		// ENDLESS mode shows indeterminate progress, and shareFailed sets progress back to 0.
		this.progressButton.setMode(ProgressMode.ENDLESS);
		this.progressButton.setOnClickListener(new ShareClickListener(this));

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// Battery-saving mode, a fix every 5000 ms, and an address requested with each fix.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		// A location is requested only when start has taken effect; otherwise the problem is just
		// logged.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else
			Log.d("LocSDK5", "locClient is null or not started");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			this.overridePendingTransition(R.anim.enter, R.anim.outto);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.enter, R.anim.outto);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	protected void onResume() {
		this.waitingForLocation = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the periodic scans while hidden; onRestart starts them again.
		locationClient.stop();
		// Unregistering here balances the registration that onRestart repeats, so coming back
		// leaves one listener registered.
		locationClient.unRegisterLocationListener(locationListener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	/**
	 * Set in onCreate; shareFailed resets its progress, and its click listener is a
	 * ShareClickListener.
	 */
	ActionProcessButton progressButton;

}
