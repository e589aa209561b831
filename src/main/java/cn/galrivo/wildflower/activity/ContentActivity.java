/*
 * Displays one plant's record, looked up by the id passed as the "pos" extra, and lets the user
 * mark it as a favorite, share a captioned picture of it, or open an editor. onCreate reads the id
 * into currentPlantId, queries the plant from the application's GuideDatabase, and populateViews
 * copies its fields into the layout. onActivityResult re-queries and repopulates after the editor
 * returns RESULT_OK. Sharing depends on onCreateOptionsMenu having set shareProvider first,
 * because prepareShareImage builds a JPEG into the private file "shared.jpg" that the share intent
 * points at. The id is saved and restored across instance state under "curPlId".
 */
package cn.galrivo.wildflower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloweringView;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.fragments.FadeInImageListener;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.util.BitmapFiles;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows the details of a single plant.
 * */
public class ContentActivity extends SherlockFragmentActivity {

	/* Builds the intent that opens this activity */
	public static Intent newIntent(Activity activity, int position, int mode) {
		// The "pos" extra is read in onCreate as the plant's primary key for the pl_id query, not
		// as a list position.
		Intent intent = new Intent(activity, ContentActivity.class);
		intent.putExtra("pos", position);
		intent.putExtra("mode", mode);
		return intent;
	}

	private Handler handler;
	private final String pageName="ContentActivity";
	private DisplayImageOptions displayOptions;
	private GuideDatabase plantDao;
	private Plant plant;
	private boolean isFavorite;
	private ShareActionProvider shareProvider;
	private TextView titleView;
	private TextView latinNameView;
	private TextView familyView;
	private TextView detailView;
	private ImageView plantImage;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private ImageLoadingListener imageListener=new FadeInImageListener();
	private final int threeValue=3;
	private final int fourValue=4;
	private final int fiveValue=5;
	private final int sixValue=6;
	/**
	 * Stays -1 until onCreate or onRestoreInstanceState sets it; every database query and favorite
	 * operation in this class is keyed by it.
	 */
	int  currentPlantId=-1;

	/**
	 * Renders the share picture at the source bitmap's size. srcHeight holds the height and srcWidth
	 * the width, and createBitmap takes (srcWidth, srcHeight), so the size is preserved. The caller
	 * must not use originBitmap afterwards, because it is recycled here.
	 */
	private InputStream makeShareImageStream(Bitmap originBitmap) {
		int srcHeight = originBitmap.getHeight();
		int srcWidth = originBitmap.getWidth();
		Bitmap newBitmap = Bitmap.createBitmap(srcWidth, srcHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.RIGHT);

		// The source is drawn at the origin and unscaled, so the caption coordinates below are
		// measured from its corners.
		canvas.drawBitmap(originBitmap, 0, 0, new Paint());
		// Right alignment makes x the text's right edge, so the translucent label with today's
		// date ends 15 px from the right edge, with its baseline 10 px above the bottom.
		paint.setColor(0x99FFFFFF);
		paint.setTextSize(24f);
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		canvas.drawText(
				String.format("*%1$s*-%2$s",
						"花世界",
						df.format(System.currentTimeMillis())), srcWidth - 15,
				srcHeight - 10, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.create("", Typeface.NORMAL));
		paint.setColor(0xEEFFFFFF);
		paint.setTextSize(32f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// height is the line height from top to descent plus 2; for a 40 px line the name's
		// baseline lands at 40/4 + 40 = 50 px, starting 70 px from the left, clear of the 50 px
		// flowering badge drawn at (15,15).
		int height = (int) Math.ceil(fm.descent - fm.top) + 2;
		canvas.drawText(String.format("%1$s", plant.name), 70, height / 4 + 40,
				paint);

		FloweringView flowView;

		// A separate detached copy of the flowering view is inflated so it can be sized and drawn
		// off screen without touching the one in the layout.
		flowView = (FloweringView) getLayoutInflater()
				.inflate(R.layout.detail_flower, null)
				.findViewById(R.id.image_flower);

		flowView.setFloweringFromString(plant.florescence);
		// A detached view has no size until it is measured and laid out, so it is forced to
		// exactly 50x50 before drawing.
		flowView.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		flowView.layout(0, 0, 50, 50);
		flowView.setAlpha(0.9f);
		// The save/restore pair limits the 15 px translate to the badge alone.
		canvas.save();
		canvas.translate(15f, 15f);
		flowView.draw(canvas);
		canvas.restore();

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// The picture is compressed in memory to JPEG at quality 80 and returned as a stream over
		// those bytes, which lets both bitmaps be recycled before returning.
		ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, imageStream);
		InputStream imgStream = new ByteArrayInputStream(
				imageStream.toByteArray());
		originBitmap.recycle();
		newBitmap.recycle();
		return imgStream;
	}

	void openImagePager(int plantId) {
		// Reads plant.name, so this must run after onCreate has loaded the plant.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("plant_id", plantId);
		intent.putExtra("plant_name", plant.name);
		intent.putExtra("show_mode", 1);
		startActivity(intent);

	}

	private Intent createShareIntent() {
		// EXTRA_STREAM points at the app-private "shared.jpg"; the intent is first set when the
		// menu is created, before that file may have been written.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(getFileStreamPath("shared.jpg")));// shared image
		return intent;
	}

	final void prepareShareImage() {
		String imgUrl = plant.thumbnailsPath;
		Bitmap bitmap;
		if (imgUrl.startsWith("file://")) {// local file
			bitmap = BitmapFiles.loadBitmap(imgUrl.substring(7),
					1024000);
		} else {
			// network image, let's use ImageLoader to get it
			bitmap = imageLoader.loadImageSync(imgUrl);
		}
		// When neither source yields a bitmap, nothing is written and the share intent is left as
		// it was.
		if (bitmap != null) {
			InputStream imgStream = null;
			FileOutputStream outFileStream = null;
			try {
				imgStream = makeShareImageStream(bitmap);

				// write to the shared image file
				deleteFile("shared.jpg");
				// The old file is deleted first because the file is opened in append mode; without
				// the delete, each share would add a new JPEG after the previous one.
				outFileStream = this.openFileOutput("shared.jpg",
						Context.MODE_APPEND);
				byte[] buffer = new byte[1024];
				int len = 0;
				try {
					// Copies the in-memory JPEG in 1 KB chunks until read returns -1 at the end of
					// the bytes.
					while ((len = imgStream.read(buffer)) > 0) {
						outFileStream.write(buffer, 0, len);
					}
				} catch (IOException e) {
					// do nothing
				}
				// Re-sets the share intent once the new file has been written.
				shareProvider.setShareIntent(createShareIntent());
			} catch (FileNotFoundException e) {
			} finally {
				// Both streams are closed here whether or not writing succeeded, and errors from
				// close are ignored.
				if (imgStream != null) {// must release
					try {
						imgStream.close();
					} catch (IOException e) {
					}
				}
				if (outFileStream != null) {
					try {
						outFileStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Fills the views from the current plant; it is called from onCreate and again after an edit,
	 * so it only overwrites view content.
	 */
	public void populateViews() {
		titleView.setText(plant.alias);
		latinNameView.setText(plant.name);
		familyView.setText(plant.family);
		if (plant.description != null) {
			// description holds pieces separated by "||", and detail text is built only when there
			// are at least six: pieces 0 to 2 are used directly, piece 3 as an optional source
			// line, and pieces 4 and 5 as the two arguments of an optional link. For example,
			// "a||b||c||src||u||t" fills both. split drops trailing empty pieces, so a description
			// that ends in empty fields can fall below six and leave the detail text untouched.
			String[] strs = plant.description.split("\\|\\|");
			if (strs.length > 5) {
				String moreItems = "";
				String mstr = "";
				// A blank source piece leaves mstr as "", so detail_info receives an empty source
				// part.
				if (strs[3] != null && !strs[3].trim().isEmpty()) {
					mstr = String.format(
							this.getResources().getString(
									R.string.detail_source), strs[3]);
				}

				if (strs[4] != null && !strs[4].trim().isEmpty()) {
					moreItems = String.format(
							this.getResources().getString(R.string.frps_detail),
							strs[4], strs[5]);
				}
				String fmtString = String.format(
						this.getResources().getString(R.string.detail_info),
						strs[0], strs[1], strs[2], mstr, moreItems);
				detailView.setText(Html.fromHtml(fmtString));
				// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
				detailView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}

		// frps的url
		String frpsListUrl = String.format("http://frps.eflora.cn/frps/%1$s",
				plant.binomialNomenclature.replace(" ", "%20"));
		// The lookup link is built from the binomial name with its spaces encoded as %20; for
		// example, "Rosa chinensis" becomes "Rosa%20chinensis".
		String moreInfo = String.format(this.getResources().getString(
				R.string.frps_detail), frpsListUrl, "在中国植物志中检索");

		final TextView frpsDetailView = (TextView) this
				.findViewById(R.id.frps_detail);
		frpsDetailView.setText(Html.fromHtml(moreInfo));
		frpsDetailView.setMovementMethod(LinkMovementMethod.getInstance());

		// Uses displayOptions and imageListener, so onCreate must build the options before this
		// first call.
		imageLoader.displayImage(plant.thumbnailsPath, plantImage, displayOptions,
				imageListener);
		FloweringView flowView = (FloweringView) this
				.findViewById(R.id.image_flower);
		flowView.setFloweringFromString(plant.florescence);
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK result re-reads the plant by currentPlantId, replaces the cached object
		// with the first row, and refreshes every view.
		if (resultCode==Activity.RESULT_OK) {
			//update plant data
			String[] params=new String[]{Integer.toString(currentPlantId)};
			ArrayList<Plant> plants=plantDao.queryPlantList("pl_id=?", params);
			plant=plants.get(0);
			populateViews();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args=this.getIntent().getExtras();
		// Without extras, currentPlantId keeps its -1 default.
		if (args!=null) {
			this.currentPlantId=args.getInt("pos");
		}
		
		plantDao=((WildFlowerApplication)getApplication()).getDatabase();
		String[] queryArgs=new String[]{Integer.toString(currentPlantId)};
		// The first row returned for the id becomes the plant shown, and isFavorite records its
		// collected state for the menu icon.
		this.plant=(Plant) plantDao.queryPlantList("pl_id=?",queryArgs).get(0);
		this.isFavorite=plantDao.isCollected(currentPlantId);
		
		this.setTitle(this.plant.name);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		handler = new Handler();
		// Loading, empty-URI and failure placeholders come from drawable resources, and images are
		// cached in memory but not on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_top).showImageForEmptyUri(
				R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true).build();
		LayoutInflater inflater = getLayoutInflater();
		setContentView(inflater.inflate(R.layout.detail_layout, null, false));
		titleView = (TextView) this.findViewById(R.id.detail_title);
		latinNameView = (TextView) this.findViewById(R.id.detail_latin_name);
		familyView = (TextView) this.findViewById(R.id.detail_family);
		detailView = (TextView) this.findViewById(R.id.detail);
		plantImage = (ImageView) this.findViewById(R.id.image_view_1);

		this.findViewById(R.id.image_frame).setOnClickListener(
				new ContentClickListener(this));
		// populateViews needs the views found above and displayOptions, so it runs last.
		populateViews();
		getWindow().setBackgroundDrawableResource(android.R.color.black);
	}

	// create the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.detail_content_actions, menu);
		// The icon's level encodes the favorite state: 1 when collected and 0 otherwise.
		// onOptionsItemSelected switches it the same way.
		if (isFavorite) {
			menu.findItem(R.id.menu_favorites).getIcon().setLevel(1);
		} else {
			menu.findItem(R.id.menu_favorites).getIcon().setLevel(0);

		}
		// shareProvider is first assigned here, so prepareShareImage relies on the menu having
		// been created.
		shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_share)
				.getActionProvider();
		shareProvider.setShareIntent(createShareIntent());
		shareProvider.setOnShareTargetSelectedListener(new ContentShareTargetListener(this));

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes with the slide transition and returns false instead of passing the key
			// to the superclass.
			this.finish();
			overridePendingTransition(R.anim.abc_slide_in_left,
					R.anim.abc_slide_out_left);
			result=false;
		} else {
			result=super.onKeyDown(keyCode, event);
		}

		
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		case android.R.id.home: // 返回按钮
			 finish();
			overridePendingTransition(R.anim.abc_slide_in_left, R.anim.abc_slide_out_left);
			return true;
		case R.id.menu_favorites:
			// After each change, isFavorite is re-read from the database rather than flipped, so
			// it reflects what was actually stored.
			if (this.isFavorite) {
				plantDao.deleteCollectsOfPlant(currentPlantId);
				isFavorite=plantDao.isCollected(currentPlantId);
				item.getIcon().setLevel(0);

			} else {
				plantDao.insertCollect(currentPlantId);
				isFavorite=plantDao.isCollected(currentPlantId);
				item.getIcon().setLevel(1);
			}
			/**
			 * 发通知通知PlantList刷新
			 */
			PlanListFragment.shouldRefresh =true;
			break;
		case R.id.menu_share:
			this.prepareShareImage();
			break;
		case R.id.menu_modify:
			//modify a plant;
			Intent intent=new Intent(this,AddContentActivity.class);
			intent.putExtra("pl_id", this.currentPlantId);
			// Request code 1 opens the editor for the same id, and its result comes back through
			// onActivityResult.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

		// Every item except home also reaches the superclass, and its return value is passed on.
		result=super.onOptionsItemSelected(item);
		return result;
	}

	
	 @Override
	protected void onPause() {
		 super.onPause();
		// Page end and pause are reported to the analytics agent under pageName, matching the
		// start calls in onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		
	}
	 @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 // Reads the key that onSaveInstanceState writes, so the restored activity keeps the same
		 // plant id.
		 this.currentPlantId=savedInstanceState.getInt("curPlId");
		 super.onRestoreInstanceState(savedInstanceState);
	}
	 @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("curPlId", this.currentPlantId);
		super.onSaveInstanceState(outState);
	}

}
