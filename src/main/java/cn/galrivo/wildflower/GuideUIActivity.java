/*
 * Main screen: it sets up the sliding menu, the GuideFragment content, the action-bar search and
 * menus, and the photo flows. An upload runs in two parallel strands. Picking the upload item sets
 * a new imageName, clears uploadToken and starts UploadTokenTask on its own thread. Meanwhile the
 * choice dialog leads through the camera or gallery to onActivityResult, where uploadImage sends
 * the photo only if the token has arrived, and ImageSearchCallback then opens a search for it.
 * Request codes 2 and 3 instead hand the photo to ShareToCloudActivity, whose result goes on to
 * the content fragment.
 */
package cn.galrivo.wildflower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import cn.galrivo.wildflower.activity.AboutActivity;
import cn.galrivo.wildflower.activity.AddContentActivity;
import cn.galrivo.wildflower.activity.ContentActivity;
import cn.galrivo.wildflower.activity.ExaminationActivity;
import cn.galrivo.wildflower.activity.LoginOrRegActivity;
import cn.galrivo.wildflower.activity.PackageActivity;
import cn.galrivo.wildflower.activity.SettingsActivity;
import cn.galrivo.wildflower.activity.ShareToCloudActivity;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.PackageInputDialogFragment;
import cn.galrivo.wildflower.fragments.MenuFragment;
import cn.galrivo.wildflower.util.BitmapFiles;
import cn.galrivo.wildflower.util.ImageEncoder;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.actionbarsherlock.widget.SearchView.OnSuggestionListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class GuideUIActivity extends SlidingFragmentActivity implements
ButtonClickListener, MenuItem.OnMenuItemClickListener , OnQueryTextListener, OnSuggestionListener{


	/**
	 * Created by showUploadChoice and closed by the camera and gallery option listeners right
	 * after they start their intent.
	 */
	PackageInputDialogFragment choiceDialog;
	private GuideFragment contentFragment;
	private final String tag = "GuideUIActivity";
	/**
	 * Compared in onPrepareOptionsMenu with defaultMode and alternateMode, and set through
	 * setCurrentPage.
	 */
	private int menuMode = 0;
	/**
	 * Codes 0 and 1, written literally elsewhere, are camera and gallery for image search. The
	 * named codes cover sharing, examination, feedback, the cloud-share result and about.
	 */
	private final int shareRequestCode = 2;
	private final int galleryShareCode = 3;
	private final int examinationRequestCode = 4;
	private final int feedbackRequestCode = 5;
	private final int cloudShareRequestCode = 6;
	private final int aboutRequestCode = 7;
	private final String imageMimeType = "image/*";
	private final int defaultMode = 0;
	private final int alternateMode = 1;
	private SuggestionCursorAdapter suggestionAdapter;
	/**
	 * Created in onCreate; openCamera posts to it.
	 */
	private Handler handler;
	private boolean loading = true;
	private ProgressDialog progressDialog;
	/**
	 * cameraPath is written by CameraCaptureTask before the camera starts. uploadToken is written
	 * from UploadTokenTask's background thread.
	 */
	String cameraPath, uploadToken;
	/**
	 * Static so that ImageSearchCallback can build the search address from the name of the latest
	 * upload.
	 */
	public static String imageName;
	/**
	 * Version number appended to the search address. onCreate loads it from the stored session,
	 * and ImageSearchCallback raises and saves it after each successful upload.
	 */
	long requestCounter = 1;
	
    public void setCurrentPage(int mode) {
    	// The mode is only read when the options menu is next prepared.
    	menuMode = mode;
    }

	@Override
	public void onNegative(int which) {
	}

	@Override
	public void onPositive(int which) {
		// The positive button opens LoginOrRegActivity in register mode. The which argument is not
		// read.
		Intent registerIntent = new Intent(this, LoginOrRegActivity.class);
		registerIntent.putExtra(LoginOrRegActivity.EXTRA_MODE, LoginOrRegActivity.MODE_REGISTER);
		startActivity(registerIntent);
	}


	/**
	 * Runs only once uploadToken is non-empty. onOptionsItemSelected sets it to an empty string
	 * before the background fetch replaces it.
	 */
	private void uploadImage(String imagePath) {
		if (uploadToken != null && uploadToken.length() > 0) {
			// Errors from encoding or uploading are caught, printed and shown with their message,
			// and no search opens.
			ImageEncoder imageEncoder = new ImageEncoder(this);
			try {
				byte[] imageBin = imageEncoder.encode(imagePath, 153600);
				// The bytes are stored under imageName with the fetched token, and
				// ImageSearchCallback acts when the upload completes.
				imageEncoder.upload(imageBin, uploadToken, imageName, new ImageSearchCallback(this));
			} catch (Throwable e) {
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			// The token thread has not answered yet, so there is nothing valid to upload with.
			Toast.makeText(this, "上传凭证尚未取得，请稍后再试", Toast.LENGTH_LONG).show();
		}
	}

	private void openExamination() {
		Intent examinationIntent = new Intent(this, ExaminationActivity.class);
		startActivityForResult(examinationIntent, examinationRequestCode);
		    // Card-flip animation, applied right after the activity is started.
		    this.overridePendingTransition(R.anim.card_flip_right_in,
					R.anim.card_flip_left_out);
	}
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Any result other than RESULT_OK, including a cancelled camera or gallery, is logged
    	// after closing the camera progress dialog.
    	if (resultCode == Activity.RESULT_OK) {
    		switch (requestCode) {
    		// Camera result: the photo was written to cameraPath and is sent only if
    		// isImageAvailable accepts that file.
    		case 0:
    			if (BitmapFiles.isImageAvailable(cameraPath)) {
    				uploadImage(cameraPath);
    			}
    			break;
    		case 1:
    			// Gallery result: data carries a content URI, which BitmapFiles turns into a file
    			// path.
    			String path = BitmapFiles.getRealPath(this, data.getData());
    			if (BitmapFiles.isImageAvailable(path)) {
    				uploadImage(path);
    			}
    			break;
    		case shareRequestCode:
    			// Camera photo for sharing. ShareToCloudActivity's own result comes back as code
    			// 6.
    			Intent shareIntent = new Intent(this, ShareToCloudActivity.class);
    			shareIntent.putExtra(ShareToCloudActivity.EXTRA_PHOTO_PATH, cameraPath);
    			startActivityForResult(shareIntent, cloudShareRequestCode);
    			break;
    		case galleryShareCode:
    			path = BitmapFiles.getRealPath(this, data.getData());
    			shareIntent = new Intent(this, ShareToCloudActivity.class);
    			shareIntent.putExtra(ShareToCloudActivity.EXTRA_PHOTO_PATH, path);
    			startActivityForResult(shareIntent, cloudShareRequestCode);
    			break;
    		case cloudShareRequestCode:
    			// Code 6 is passed without masking, and GuideFragment routes it to page 1.
    			contentFragment.onActivityResult(requestCode, resultCode, data);
    			break;
    		// A result for a page (started by the page itself, its index in the high bits)
    		// goes to the content fragment with the page's own request code.
    		default:
    			// Example: a code of (n << 16) + 3 becomes 3 after masking, which GuideFragment
    			// routes to page 2.
    			contentFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
    			break;

    		}
    		// progressDialog keeps the last camera dialog, so this also runs after gallery and
    		// share results.
    		if(progressDialog != null) {
    			progressDialog.dismiss();
    		}    		
    	} else {
    		Log.e(tag, "ActivityResult resultCode error");
    		if(progressDialog != null) {
    			progressDialog.dismiss();
    		}
    		return;
    	}

    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setIcon(R.drawable.logo);        
		getSupportActionBar().setDisplayShowHomeEnabled(false);		
		this.setTitle(R.string.app_name);
		
		setContentView(R.layout.guide_content_placeholder);
		WildFlowerApplication application = (WildFlowerApplication) getApplication();

		// without a menu frame in the layout the menu slides in behind the content
		View menu = findViewById(R.id.menu_frame);
		if (menu == null) {
			// guide_menu_frame supplies the menu_frame that the MenuFragment transaction below
			// fills.
			setBehindContentView(R.layout.guide_menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(1);
			//turn on home as up
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			// With menu_frame already in the layout, the menu shows beside the content. An empty
			// view fills the behind slot, and sliding is switched off.
			setBehindContentView(new View(this));
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}
		
		// The fragment stored under "mContent" in onSaveInstanceState is reused after re-creation.
		// Otherwise a new one starts on page 0.
		if (savedInstanceState != null) {
			contentFragment = (GuideFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (contentFragment == null) {
			contentFragment = new GuideFragment(0);
		}
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.guide_content_placeholder, contentFragment).commit();


		// set the Behind View
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new MenuFragment())
		.commit();


		// customize the sliding menu
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_behind_offset, R.dimen.slidingmenu_behind_scroll);
		getSlidingMenu().setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindScrollScale(0.25f);
		getSlidingMenu().setFadeDegree(0.25f);
		getSlidingMenu().setOnOpenedListener(new GuideOpenedListener(this));
		getSlidingMenu().setOnClosedListener(new GuideClosedListener(this));

		handler = new Handler();
		// Continues the search-address version from the stored session, so the numbers keep rising
		// across launches.
		requestCounter = ((WildFlowerApplication)getApplication()).getDatabase().querySession("").timestamp;

	}

	void openCamera(int requestCode) {
		// A new cancelable dialog on each call, replacing the field; onActivityResult closes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("正在开启摄像头...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The capture runs on a later pass of the main loop, after this call has returned.
		handler.post(new CameraCaptureTask(this, requestCode));
	}
	
	void openGallery(int requestCode) {
		Intent galleryIntent = new Intent();
		galleryIntent.setType(imageMimeType);
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(galleryIntent, requestCode);

	}

	public void enableLoading() {
		loading = true;
		// Shows the action-bar indeterminate progress until showResults hides it.
		setSupportProgressBarIndeterminateVisibility(true);
	}

	/**
	 * A category of the menu was picked; the filter results that follow end the loading state.
	 */
	public void onCategorySelected() {
		enableLoading();
	}

	public void showPlantDetail(int position, int mode) {
		startActivity(ContentActivity.newIntent(this, position, mode));
		this.overridePendingTransition(R.anim.card_flip_right_in,
				R.anim.card_flip_left_out);
	}

	public void showResults(SparseArray<String> filters) {
		// The filters go to page 0, then the loading state and its spinner end.
		contentFragment.sendToPage(0, filters);
		loading = false;
		setSupportProgressBarIndeterminateVisibility(false);
	}

	public void styleSearchView(SearchView searchView, Context context) {
		// Reaches into ActionBarSherlock's SearchView through its internal view ids
		// abs__search_plate and abs__search_src_text.
		View searchPlate = searchView.findViewById(R.id.abs__search_plate);
		searchPlate.setBackgroundResource(R.drawable.textfield_searchview_holo_light);

		AutoCompleteTextView searchText = (AutoCompleteTextView) searchView
				.findViewById(R.id.abs__search_src_text);
		searchText.setHintTextColor(context.getResources().getColor(R.color.actionbar_background));
		searchText.setTextSize(16);
	}
	
	public void showUploadChoice(String title, int mode) {
		// mode becomes the camera request code and mode + 1 the gallery code. Mode 0 gives 0 and 1
		// (image search); mode 2 gives 2 and 3 (sharing).
		choiceDialog = new PackageInputDialogFragment();
		OnClickListener cameraListener = new CameraOptionListener(this, mode);
		OnClickListener galleryListener = new GalleryOptionListener(this, mode);
		choiceDialog.setup(title, cameraListener, galleryListener);
		choiceDialog.show(getSupportFragmentManager(), "");
	}
	
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		styleSearchView(searchView, this);
		searchView.setQueryHint(getString(R.string.hint_search));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// Search (id 0) and upload (id 1) have orders 1 and 2, so onPrepareOptionsMenu finds them
		// at positions 0 and 1. Their clicks go to onOptionsItemSelected.
		menu.add(0, 0, 1, "搜索").setIcon(R.drawable.abs__ic_search).setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(0, 1, 2, getResources().getString(R.string.action_uploadim)).setIcon(R.drawable.actionbar_upload).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// The submenu's own item has id 2, the same as the add-content entry. Entries are sorted
		// by their order argument, so packages (order 2) appears second.
		SubMenu subMenu = menu.addSubMenu(0, 2, 3, "Action Item");
		subMenu.add(0, 2, 1, getResources().getString(R.string.action_add_content)).setOnMenuItemClickListener(this);
		subMenu.add(0, 4, 3, getResources().getString(R.string.action_exam)).setOnMenuItemClickListener(this);
		subMenu.add(0, 5, 4, getResources().getString(R.string.action_feedback)).setOnMenuItemClickListener(this);
		subMenu.add(0, 3, 2, getResources().getString(R.string.action_package)).setOnMenuItemClickListener(this);
		subMenu.add(0, 6, 5, getResources().getString(R.string.settings)).setOnMenuItemClickListener(this);
		subMenu.add(0, 7, 6, getResources().getString(R.string.action_about)).setOnMenuItemClickListener(this);
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.actionbar_options);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;	

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent addContentIntent;
		switch (item.getItemId()) {
		// respond to menu item selection
		case 2:
			addContentIntent = new Intent(this, AddContentActivity.class);
		    startActivity(addContentIntent);
			break;
		case 3:
			Intent packageIntent = new Intent(this, PackageActivity.class);
			startActivity(packageIntent);
			this.overridePendingTransition(R.anim.card_flip_right_in,
					R.anim.card_flip_left_out);		
			break;
		case 4:
			openExamination();
			break;
		case 5:
			// Open a activity to show feedback 
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case 6:
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			this.overridePendingTransition(R.anim.card_flip_right_in,
					R.anim.card_flip_left_out);
			break;
		case 7:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			this.overridePendingTransition(R.anim.card_flip_right_in,
					R.anim.card_flip_left_out);
			break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed, so it also reaches onOptionsItemSelected,
		// which has no case for ids 2 to 7.
		return false;		
	}		

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Opens or closes the sliding menu from the home button.
			toggle();
			break;
		case 1:
			// The empty value keeps uploadImage from uploading until the token thread has
			// replaced it.
			uploadToken = "";
			// The name is "<device code>-<current millis>.jpg". It is kept in the static imageName
			// for the search callback.
			imageName = String.format("%s-%d.jpg", BitmapFiles.getDeviceId(GuideUIActivity.this), System.currentTimeMillis());
			// The token scope is "wildflower:" plus the image name, and it stays valid for 60
			// seconds. With currentTimeMillis at 5,000,999, the deadline is 5,000 + 60 = 5,060
			// seconds.
			fetchUploadToken(String.format("wildflower:%s", imageName), System.currentTimeMillis()/1000 + 60);			
			// Mode 0 gives the dialog codes 0 and 1, the image-search flow, while the token fetch
			// runs alongside.
			showUploadChoice(getString(R.string.dialog_upload), 0);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
        //UMeng
		MobclickAgent.onPageEnd("GuideUIActivity");
        MobclickAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem searchItem = menu.getItem(0);
		MenuItem item2 = menu.getItem(1);		
		// Both of the first two menu items have to exist before the search item's visibility is
		// changed.
		if (item2 != null && searchItem != null) {
			// Search shows only in defaultMode; alternateMode and any other value hide it.
			switch (menuMode) {
			case defaultMode:
				searchItem.setVisible(true);
				break;
			case alternateMode:
				searchItem.setVisible(false);
				break;
			default:
				searchItem.setVisible(false);
			}	
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String s) {
		// A cleared query shows the whole plant list again.
		if (s.length() == 0) {
			contentFragment.sendToPage(0, s);
		}
		// Returning false leaves the SearchView's usual handling; non-empty text waits for a
		// submit.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		contentFragment.sendToPage(0, query);
		// true marks the query as handled, so the SearchView starts no search intent of its own.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
        //UMeng
		MobclickAgent.onPageStart("GuideUIActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with getFragment under "mContent" in onCreate.
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Reads the suggestion text at this position from the adapter's cursor and only shows it
		// in a toast. true stops the default handling.
		Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
		String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		Toast.makeText(this, "Suggestion clicked: " + query, Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// false leaves selection to the SearchView's default behavior.
		return false;
	}

	private void fetchUploadToken(String scope, long deadline) {
		// Each call starts a new thread, which writes uploadToken when the cloud function returns;
		// nothing waits for it.
		new Thread(new UploadTokenTask(this, scope, deadline)).start();
	}
}
