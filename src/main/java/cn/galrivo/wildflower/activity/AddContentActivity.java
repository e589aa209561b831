/*
 * Edits one plant record: it loads the row named by the "pl_id" extra, or starts a blank PlantInfo
 * when the extra is absent or matches no row. Option menus come from GuideDatabase.queryMenus and
 * are kept in listCache by menu id. Three grids show sections 1 to 3, and a tap opens
 * ImageGridDialogFragment over that item's child options; onAction then folds the picks into a bit
 * mask on the tapped item. Images live in imageList, whose last element is treated as a
 * placeholder for the next capture. Choosing the first options-menu item copies the images,
 * rebuilds the plant through collectForm, writes it and finishes.
 */
package cn.galrivo.wildflower.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.ListItem;
import cn.galrivo.wildflower.database.PlantInfo;
import cn.galrivo.wildflower.dialog.ActionListener;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.DismissListener;
import cn.galrivo.wildflower.dialog.ImageGridDialogFragment;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;
import cn.galrivo.wildflower.util.BitmapFiles;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own listener for grid taps, picker-dialog results (onAction) and
 * message-dialog buttons (onPositive, onNegative, onDismiss).
 */
public class AddContentActivity extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener, ActionListener, DismissListener,
		ButtonClickListener {

	private GridView imageGrid;
	private GridView firstGrid;
	private GridView thirdGrid;
	private GridView secondGrid;
	/**
	 * Replaced by a new fragment on every option-grid tap.
	 */
	private ImageGridDialogFragment pickerDialog;
	private GuideDatabase dao;

	private Handler handler;

	DisplayImageOptions imageOptions;
	ArrayList imageList;
	private ProgressDialog progressDialog;

	/**
	 * current editing list item, corresponding to current picked item
	 * */
	private ListItem currentItem;
	/**
	 * all options of current editing list item, corresponding to current picked
	 * item
	 * */
	private ArrayList currentItems;

	public final int modeSingle = 0, modeMulti = 1;
	/**
	 * Maps a menu id to the ArrayList that queryMenus returned for it. The dialogs, applySelection
	 * and collectForm all read the same ListItem objects from here, so a check made in a dialog is
	 * what collectForm later saves.
	 */
	protected SparseArray listCache = new SparseArray();

	Animation hideAnim, showAnim;
	public FloatLabel nameLabel;
	private Button saveButton;

	ImageLoader imageLoader = ImageLoader.getInstance();
	WebView webView;
	Animation overshootAnim;
	private PlantInfo plant;
	/**
	 * Stays -1 while creating a new plant; any larger value means the screen is updating an
	 * existing row.
	 */
	private int plantId = -1;

	/**
	 * logTag also serves as the analytics page name in onPause and onResume.
	 */
	private final String imageMimeType = "image/*", logTag = "AddContentActivity";

	/**
	 * Passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int requestCamera = 0, requestGallery = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.add);

		dao = ((WildFlowerApplication) getApplication()).getDatabase();
		if (getIntent().getExtras() != null) {
			plantId = getIntent().getExtras().getInt("pl_id");
		}
		// An id that matches no row opens the screen for a new plant.
		if (plantId > -1 && findPlant(plantId) == null)
			plantId = -1;
		handler = new Handler();

		// Thumbnails are cached in memory but not on disk, and EXIF orientation is applied when
		// they are decoded.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictureloadingplaceholder)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.pictureloadingfailed).cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true).build();
		// loadPlant appends stored images here before onCreate adds the placeholder, so the
		// placeholder ends up last.
		imageList = new ArrayList<ImageItem>();
		// The check above guarantees that findPlant found a row for this id, so loadPlant sets
		// plant to a non-null value before its name is read.
		if (plantId > -1) {
			loadPlant(plantId);
			getSupportActionBar().setTitle(plant.name);
		} else {
			plant = new PlantInfo();
			getSupportActionBar().setTitle("未命名");
		}

		// This trailing item is the "add" cell. onItemClick treats the last position as the place
		// to add a new image.
		ImageItem placeholder = new ImageItem(this);
		imageList.add(placeholder);
		ArrayList<ListItem> list = getCachedList(1);
		ContentItemAdapter adapter1 = new ContentItemAdapter(this, list);

		((TextView) findViewById(R.id.label_picture_section))
				.requestFocus();
		imageGrid = (GridView) findViewById(R.id.image_gallery);
		imageGrid.setOnItemClickListener(this);

		// The camera writes its capture to this path, which has the form "<external
		// cache>/<current millis>.jpg".
		placeholder.path = String.format("%1$s/%2$d.jpg", getExternalCacheDir(),
				System.currentTimeMillis());
		ImageThumbAdapter imageAdapter = new ImageThumbAdapter(this, imageList);
		imageGrid.setAdapter(imageAdapter);

		firstGrid = (GridView) findViewById(R.id.first_section_contents);

		firstGrid.setAdapter(adapter1);
		firstGrid.setOnItemClickListener(this);

		thirdGrid = (GridView) findViewById(R.id.third_section_contents);
		list = (ArrayList<ListItem>) listCache.get(3);
		if (list == null) {
			list = dao.queryMenus(3);
			listCache.put(3, list);
		}
		ContentItemAdapter adapter3 = new ContentItemAdapter(this, list);
		thirdGrid.setAdapter(adapter3);
		thirdGrid.setOnItemClickListener(this);
		secondGrid = (GridView) findViewById(R.id.second_section_contents);
		list = (ArrayList<ListItem>) listCache.get(2);
		if (list == null) {
			list = dao.queryMenus(2);
			listCache.put(2, list);
		}
		ContentItemAdapter adapter2 = new ContentItemAdapter(this, list);
		secondGrid.setAdapter(adapter2);
		secondGrid.setOnItemClickListener(this);
		nameLabel = (FloatLabel) findViewById(R.id.plant_name);
		hideAnim = AnimationUtils
				.loadAnimation(AddContentActivity.this, R.anim.scale_out);
		showAnim = AnimationUtils.loadAnimation(AddContentActivity.this,
				R.anim.slide_in_right);
		overshootAnim = AnimationUtils.loadAnimation(AddContentActivity.this,
				R.anim.overshoot_scale_out);
		// The scroller and the side panel both start hidden. The save button, the panel click
		// listener and the hideAnim listener each receive these views so they can show or hide
		// them later.
		final View contentScroller = findViewById(R.id.content_scroller);
		final View contentPanel = findViewById(R.id.side_panel);
		contentPanel.setVisibility(View.GONE);
		contentPanel.setOnClickListener(new HideViewOnClickListener(this, contentScroller));
		hideAnim.setInterpolator(new DecelerateInterpolator());
		showAnim.setInterpolator(new DecelerateInterpolator());
		overshootAnim.setInterpolator(new OvershootInterpolator());

		hideAnim.setAnimationListener(new ShowViewAnimationListener(this,
				contentPanel));
		saveButton = (Button) findViewById(R.id.button_save);
		saveButton.setOnClickListener(new BaiduSearchClickListener(this,
				contentPanel, contentScroller));

		webView = (WebView) findViewById(R.id.web_panel);

		contentScroller.setVisibility(View.GONE);
		WebSettings settings = webView.getSettings();
		// JavaScript and the app cache are turned on for the embedded web panel, whose page events
		// go to AddContentWebClient.
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);

		webView.setWebViewClient(new AddContentWebClient(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the save action handled in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "保存")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In the image grid, the last cell opens the add-image menu. Any other cell opens a
		// per-image menu that is given its position so the image can be removed.
		if (imageGrid == parent) {
			if (position == imageList.size() - 1) {
				PopupMenu popup = new PopupMenu(getApplicationContext(), view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_gallery, popup.getMenu());
				popup.setOnMenuItemClickListener(new AddContentMenuListener(
						this));
				popup.show();
				return;
			} else {
				PopupMenu popup = new PopupMenu(getApplicationContext(), view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_listitem, popup.getMenu());
				popup.setOnMenuItemClickListener(new ListItemMenuListener(this,
						position));
				popup.show();
				return;
			}
		}
		// Option cells carry their ListItem as the view tag. Its id is the listCache key of its
		// child options.
		currentItem = (ListItem) view.getTag();

		currentItems = (ArrayList<ListItem>) listCache
				.get(currentItem.id);
		// The child list is stored after the first query, so reopening the same item shows the
		// checks made earlier.
		if (currentItems == null) {
			currentItems = dao.queryMenus(currentItem.id);
			listCache.put(currentItem.id, currentItems);
		}
		pickerDialog = new ImageGridDialogFragment();
		// Passing this makes the dialog report back through onAction.
		pickerDialog.setData(0, currentItem.name, currentItems, this);
		pickerDialog.show(getSupportFragmentManager(), "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a confirmation first. Its positive button uses request code 100, which
		// onPositive handles by finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toast is set up before the switch but only shown in the save branch.
		boolean result = true;
		// Handle item selection
		SuperActivityToast toast = new SuperActivityToast(this,
				SuperToast.Type.PROGRESS);
		toast.setBackground(SuperToast.Background.WHITE);
		toast.setAnimations(SuperToast.Animations.POPUP);
		toast.setDuration(2750);
		toast.setTextSize(16);
		toast.setTextColor(getResources().getColor(R.color.toast_text));
		switch (item.getItemId()) {
		case Menu.FIRST:
			if (plantId > -1) {
				toast.setText("正在更新记录...");
				toast.show();
				ChoiceItem itemToInsert = new ChoiceItem();
				itemToInsert.plantId = plant.id;
				itemToInsert.type = plant.pkId;
				// All image rows of the plant are deleted and then rebuilt from imageList,
				// skipping the trailing placeholder (size - 1).
				dao.deleteImagesOfPlant(itemToInsert.plantId);
				for (int i = 0; i < imageList.size() - 1; i++) {
					ImageItem item2 = (ImageItem) imageList.get(i);

					// A path that starts with "/" is a local file from the camera or gallery, so
					// it is copied into app storage. For example, plant id 42 gives "<DCIM
					// files>/plants/0000042//<millis>". Other paths were stored by an earlier save
					// and are kept along with their url and license.
					if (item2.path.substring(0, 1).equals("/")) {
						itemToInsert.path = String.format(
								"%1$s/plants/%2$07d//%3$d",
								getExternalFilesDir(Environment.DIRECTORY_DCIM),
								plant.id, System.currentTimeMillis());
						BitmapFiles.copyImage(item2.path, itemToInsert.path);
						itemToInsert.path = "file://" + itemToInsert.path;
						itemToInsert.license = "自有版权";
						// One ChoiceItem is reused for every insert, so each branch sets path, url
						// and license on every pass.
						itemToInsert.url = null;
					} else {
						itemToInsert.path = item2.path;
						itemToInsert.url = item2.title;
						itemToInsert.license = item2.note;
					}
					dao.insertImage(itemToInsert);
					// The first image in grid order becomes the plant's thumbnail.
					if (i == 0) {
						plant.thumbnailsPath = itemToInsert.path;
					}
				}
				// collectForm must run before updatePlant so that the written row holds the
				// current form values.
				collectForm();

				dao.updatePlant(plant);

				// The plan list is flagged only when this plant is in the collection. The plant
				// list is always flagged.
				if(dao.isCollected(plantId)){
					PlanListFragment.shouldRefresh = true;
				}
				PlantListFragment.needsRefresh = true;
			} else {
				toast.setText("正在创建记录...");
				toast.show();
				// New records get pkId 1 and the id that dao.nextPlantId returns.
				plant.pkId = 1;
				plant.id = dao.nextPlantId();
				ChoiceItem itemToInsert = new ChoiceItem();
				itemToInsert.plantId = plant.id;
				dao.deleteImagesOfPlant(itemToInsert.plantId);
				// Every image is copied here, without the "/" prefix check used in the update
				// branch.
				for (int i = 0; i < imageList.size() - 1; i++) {
					ImageItem item2 = (ImageItem) imageList.get(i);
					itemToInsert.path = String.format("%1$s/plants/%2$07d//%3$d",
							getExternalFilesDir(Environment.DIRECTORY_DCIM),
							plant.id, System.currentTimeMillis());
					BitmapFiles.copyImage(item2.path, itemToInsert.path);
					itemToInsert.path = "file://" + itemToInsert.path;
					itemToInsert.license = "自有版权";
					itemToInsert.type = 1;

					dao.insertImage(itemToInsert);
					if (i == 0) {
						plant.thumbnailsPath = itemToInsert.path;
					}
				}
				collectForm();

				dao.insertPlant(plant);
				PlantListFragment.needsRefresh = true;
			}
			// RESULT_OK is set before finish so the caller receives it.
			setResult(RESULT_OK);
			finish();
			result = super.onOptionsItemSelected(item);
			break;
		case android.R.id.home:
			showExitDialog();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the progress dialog that openCamera showed while the camera was starting.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A cancelled or failed result leaves the placeholder and its prepared path untouched, so
		// the next capture reuses that path.
		if (resultCode != RESULT_OK) {
			Log.e(logTag, "ActivityResult resultCode error");
			return;
		}
		String fullPath;
		ImageItem placeholder;
		switch (requestCode) {
		// The camera wrote to the placeholder's prepared path. If that file is a usable image, the
		// placeholder becomes a real entry and a new placeholder with a fresh path is appended.
		case requestCamera:
			placeholder = (ImageItem) imageList
					.get(imageList.size() - 1);
			fullPath = placeholder.path;
			if (BitmapFiles.isImageAvailable(fullPath)) {
				placeholder.checked = true;
				ImageItem item = new ImageItem(this);
				item.path = String.format("%1$s/%2$d.jpg",
						getExternalCacheDir(), System.currentTimeMillis());
				imageList.add(item);
				((ImageThumbAdapter) imageGrid.getAdapter())
						.notifyDataSetChanged();
			}

			break;
		case requestGallery:
			// The returned URI is resolved to a file path. The placeholder points at the gallery
			// file itself, and the file is copied only at save time.
			fullPath = BitmapFiles.getRealPath(this, data.getData());
			placeholder = (ImageItem) imageList
					.get(imageList.size() - 1);

			if (BitmapFiles.isImageAvailable(fullPath)) {
				placeholder.checked = true;
				placeholder.path = fullPath;
				ImageItem item = new ImageItem(this);
				item.path = String.format("%1$s/%2$d.jpg",
						getExternalCacheDir(), System.currentTimeMillis());
				imageList.add(item);
				((ImageThumbAdapter) imageGrid.getAdapter())
						.notifyDataSetChanged();
			}
			break;
		default:

			break;
		}
		if(progressDialog!= null){
			progressDialog.dismiss();
		}
	}

	/**
	 * Queries a list once per key and returns the same object on every later call, so changes to
	 * its items persist for the life of the activity.
	 */
	public ArrayList getCachedList(int key) {
		ArrayList list = (ArrayList) listCache.get(key);
		if (list == null) {
			list = dao.queryMenus(key);
			listCache.put(key, list);
		}
		return list;
	}

	@Override
	public void onNegative(int tag) {
	}

	@Override
	public void onPositive(int tag) {
		// 100 is the request code set in showExitDialog. Other tags are ignored.
		if (tag == 100) {
			finish();
		}
	}

	@Override
	public void onDismiss(int tag) {
	}

	@Override
	public void onAction(int tag) {
		// rebuild the picked menu's selection mask from its options
		currentItem.checkedFlags = 0;
		int i = 0;
		for (ListItem item : (ArrayList<ListItem>) currentItems) {
			if (item.checkedFlags != 0) {
				currentItem.checkedFlags |= 1 << i;
				currentItem.value = item.value;
			}
			i++;
		}
		// The parent id picks which section grid to redraw. Items under other parents redraw
		// nothing.
		switch (currentItem.parentId) {
		case 1:
			((ContentItemAdapter) firstGrid.getAdapter())
					.notifyDataSetChanged();
			break;
		case 2:
			((ContentItemAdapter) secondGrid.getAdapter())
					.notifyDataSetChanged();
			break;
		case 3:
			((ContentItemAdapter) thirdGrid.getAdapter())
					.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void loadPlant(int id) {
		// Returns early when the row is missing, so nothing is filled in.
		plant = findPlant(id);
		if (plant == null)
			return;
		((FloatLabel) findViewById(R.id.plant_name)).setText(plant.name);
		((FloatLabel) findViewById(R.id.species)).setText(plant.alias);
		((FloatLabel) findViewById(R.id.genus)).setText(plant.binomialNomenclature);
		((FloatLabel) findViewById(R.id.family)).setText(plant.family);
		// Stored descriptions use "<br>" for line breaks and "||" between six sections, the
		// reverse of collectForm. "a ||b ||c ||d ||e ||f " splits into six parts that trim to "a"
		// through "f".
		plant.description = plant.description.replace("<br>", "\n");
		String[] abstracts = plant.description.split("\\|\\|");

		((FloatLabel) findViewById(R.id.plant_summary)).setText(abstracts[0]
				.trim());
		((FloatLabel) findViewById(R.id.mode_propagation)).setText(abstracts[1]
				.trim());
		((FloatLabel) findViewById(R.id.mode_fertilization)).setText(abstracts[2]
				.trim());
		((FloatLabel) findViewById(R.id.fruit_seed_phase)).setText(abstracts[3]
				.trim());
		((FloatLabel) findViewById(R.id.useful_part)).setText(abstracts[4]
				.trim());
		((FloatLabel) findViewById(R.id.dormancy_phase)).setText(abstracts[5]
				.trim());
		// Each option field is a comma-separated list of option values. applySelection marks those
		// options and sets the bit mask on their parent in section list 1, 2 or 3.
		ArrayList<ListItem> openList1 = getCachedList(1);

		applySelection(getCachedList(11), openList1, plant.inflorescence);
		applySelection(getCachedList(13), openList1, plant.corolla);
		applySelection(getCachedList(14), openList1, plant.color);
		applySelection(getCachedList(12), openList1, plant.florescence);
		ArrayList<ListItem> openList3 = getCachedList(3);
		applySelection(getCachedList(24), openList3, plant.segmentation);
		applySelection(getCachedList(21), openList3, plant.phyllotaxy);
		applySelection(getCachedList(22), openList3, plant.shape);
		applySelection(getCachedList(23), openList3, plant.margin);
		applySelection(getCachedList(25), openList3, plant.combination);
		ArrayList<ListItem> openList2 = getCachedList(2);
		applySelection(getCachedList(32), openList2, plant.category);
		applySelection(getCachedList(31), openList2, plant.cortex);
		applySelection(getCachedList(33), openList2, plant.fruitColor);

		String id2 = Integer.toString(plant.id);
		// The stored images become grid entries that keep their path, url and license, so a later
		// save can write them back unchanged.
		ArrayList<ChoiceItem> images = dao.queryImages("im_pl_id=?",
				new String[] { id2 });

		for (ChoiceItem image : images) {
			ImageItem item = new ImageItem(this);
			item.path = image.path;
			item.title = image.url;
			item.note = image.license;

			imageList.add(item);
		}
	}

	/**
	 * Returns the first row whose pl_id matches, or null when the query gives null or no rows.
	 */
	public PlantInfo findPlant(int id2) {
		String id = Integer.toString(id2);
		ArrayList<PlantInfo> defaultInfo = dao.queryFullPlants("pl_id=?",
				new String[] { id });
		PlantInfo info = null;
		if (defaultInfo != null && defaultInfo.size() > 0) {
			info = defaultInfo.get(0);
		}
		return info;
	}

	/**
	 * Removes the grid entry; only a camera capture in the cache folder is also deleted from disk.
	 */
	final void removeImage(int position) {
		String path = ((ImageItem) imageList.get(position)).path;

		int index = path.indexOf("/");
		File file;
		if (index == 0) {
			file = new File(path);
		} else {
			file = new File(path.substring(index + 2));
		}
		if (file.exists() && file.getPath().startsWith(String.valueOf(getExternalCacheDir()))) {
			file.delete();
		}
		imageList.remove(position);
		((ImageThumbAdapter) imageGrid.getAdapter())
				.notifyDataSetChanged();
	}

	/**
	 * Asks the system for any image through ACTION_GET_CONTENT. The picked URI comes back with
	 * requestGallery.
	 */
	final void openGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType(imageMimeType);
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, requestGallery);
	}

	final void openCamera() {
		// The progress dialog appears first. The camera launch is posted to the handler so it runs
		// after the current message, and onActivityResult closes the dialog.
		progressDialog = new ProgressDialog(AddContentActivity.this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("正在开启摄像头...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler.post(new OpenCameraRunnable(this));
		
	}

	/**
	 * Finds the parent menu whose id equals the parentId of the list's first option, then marks
	 * every option whose value appears in ids. For example, ids "3,5" over option values
	 * "1","3","5" set bits 1 and 2, giving mask 6 and value "5".
	 */
	public void applySelection(ArrayList<ListItem> list,
			ArrayList<ListItem> cachedList, String ids) {
		if (ids == null || ids.length() <= 0)
			return;
		String[] selectedIds = ids.split(",");
		int menuId = list.get(0).parentId;
		ListItem targetMenu = null;
		for (ListItem menuItem : cachedList) {
			if (menuItem.id == menuId) {
				targetMenu = menuItem;
				break;
			}
		}
		// If no parent menu in cachedList matches, nothing is marked.
		if (selectedIds == null || targetMenu == null)
			return;
		int i = 0;

		for (ListItem item : list) {
			for (int j = 0; j < selectedIds.length; j++) {
				if (item.value.equals(selectedIds[j])) {
					// Uses the same bit layout as onAction, so bit i is the position of the
					// option in list.
					targetMenu.checkedFlags = targetMenu.checkedFlags | (1 << i);
					targetMenu.value = item.value;
					item.checkedFlags = 1;
				}
			}
			i++;
		}

	}

	/**
	 * Joins the values of checked options. In multi mode each value gets a trailing comma, as in
	 * "3,5,"; split in applySelection drops the empty last part. Single mode returns only the
	 * first checked value. When nothing is checked the result is "".
	 */
	public String joinIds(ArrayList<ListItem> list, boolean isSingle) {
		String result = "";
		StringBuilder id = new StringBuilder();
		for (ListItem item : list) {
			if (item.checkedFlags == 0)
				continue;
			if (isSingle) {
				id.append(item.value);
				break;
			}
			id.append(item.value);
			id.append(",");
		}
		result = id.toString();
		return result;
	}

	private void collectForm() {
		// collect text info
		FloatLabel tempText = (FloatLabel) findViewById(R.id.plant_name);
		plant.name = tempText.getText().toString();

		tempText = (FloatLabel) findViewById(R.id.species);
		plant.alias = tempText.getText().toString();
		tempText = (FloatLabel) findViewById(R.id.genus);
		plant.binomialNomenclature = tempText.getText().toString();
		tempText = (FloatLabel) findViewById(R.id.family);
		plant.family = tempText.getText().toString();
		String summary = ((FloatLabel) findViewById(R.id.plant_summary))
				.getText().toString();
		String propagation = ((FloatLabel) findViewById(R.id.mode_propagation))
				.getText().toString();
		String fertilization = ((FloatLabel) findViewById(R.id.mode_fertilization))
				.getText().toString();
		String fruitPhase = ((FloatLabel) findViewById(R.id.fruit_seed_phase))
				.getText().toString();
		String useful = ((FloatLabel) findViewById(R.id.useful_part)).getText()
				.toString();
		String dormPhase = ((FloatLabel) findViewById(R.id.dormancy_phase))
				.getText().toString();
		// Each section is followed by " ||" and the last one by a space, then newlines become
		// "<br>". A summary of "x" with every other section empty gives "x || || || || || ".
		plant.description = ((new StringBuilder()).append(summary).append(" ||")
				.append(propagation).append(" ||").append(fertilization)
				.append(" ||").append(fruitPhase).append(" ||").append(useful)
				.append(" ||").append(dormPhase).append(" ").toString())
				.replace("\n", "<br>");
		// Each option list's single-or-multi mode comes from its first item, so every list read
		// here must be non-empty.
		ArrayList<ListItem> openList = getCachedList(11);
		plant.inflorescence = joinIds(openList, openList.get(0).single);
		openList = getCachedList(13);
		plant.corolla = joinIds(openList, openList.get(0).single);
		openList = getCachedList(14);
		plant.color = joinIds(openList, openList.get(0).single);
		openList = getCachedList(12);
		plant.florescence = joinIds(openList, openList.get(0).single);
		openList = getCachedList(24);
		plant.segmentation = joinIds(openList, openList.get(0).single);
		openList = getCachedList(21);
		plant.phyllotaxy = joinIds(openList, openList.get(0).single);
		openList = getCachedList(22);
		plant.shape = joinIds(openList, openList.get(0).single);
		openList = getCachedList(23);
		plant.margin = joinIds(openList, openList.get(0).single);
		openList = getCachedList(25);
		plant.combination = joinIds(openList, openList.get(0).single);
		openList = getCachedList(32);
		plant.category = joinIds(openList, openList.get(0).single);
		openList = getCachedList(31);
		plant.cortex = joinIds(openList, openList.get(0).single);
		openList = getCachedList(33);
		plant.fruitColor = joinIds(openList, openList.get(0).single);
	}

	/**
	 * The positive button quits through request code 100. The negative button is labelled as save
	 * and goes to onNegative.
	 */
	private void showExitDialog() {
		((MessageDialogBuilder) MessageDialogFragment
				.builder(this, getSupportFragmentManager())
				.setTitle(R.string.text_quit).setMessage(R.string.text_uncommit)
				.setPositiveText(R.string.text_quit_confirm).setRequestCode(100))
				.setNegativeText(R.string.button_save).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page and session that onResume started for the same tag.
		MobclickAgent.onPageEnd(logTag);
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
		MobclickAgent.onResume(this);
	}
}
