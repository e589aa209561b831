/*
 * Robolectric tests that drive GuideUIActivity through its own views and handlers: the tab strip
 * and pager pages, plant rows, context and options menus, the filter side menu, favourites, exam
 * records, photo identification and a few view helpers. Tests that need data write it into the
 * application's GuideDatabase before start() builds the activity. Work posted to the main looper
 * is flushed with idle(), and the screens the activity asks for are read back as intents from its
 * shadow instead of being launched.
 */
package cn.galrivo.wildflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrivo.wildflower.activity.AboutActivity;
import cn.galrivo.wildflower.activity.AddContentActivity;
import cn.galrivo.wildflower.activity.ContentActivity;
import cn.galrivo.wildflower.activity.ExaminationActivity;
import cn.galrivo.wildflower.activity.ImagePagerActivity;
import cn.galrivo.wildflower.activity.PackageActivity;
import cn.galrivo.wildflower.activity.SettingsActivity;
import cn.galrivo.wildflower.activity.ShiTuActivity;
import cn.galrivo.wildflower.customview.QuickReturnListView;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.ListItem;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.database.Record;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.fragments.FlowerWorldFragment;
import cn.galrivo.wildflower.fragments.MenuFragment;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;
import cn.galrivo.wildflower.fragments.SelectedItemsAdapter;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.android.internal.view.menu.MenuBuilder;
import com.avos.avoscloud.AVObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-11: the main screen, its tabs, menus and the photo identification. */
@RunWith(RobolectricTestRunner.class)
public class GuideUIActivityTest {
    /**
     * Set by start(), or by a test that builds its own controller; every helper below reads it.
     */
    private GuideUIActivity activity;
    private GuideDatabase db;

    @Before
    public void setUp() {
        // The application's own database, so rows a test inserts or deletes are the ones the
        // activity reads.
        db = ((WildFlowerApplication) org.robolectric.RuntimeEnvironment.getApplication()).getDatabase();
    }

    private void start() {
        // setup() takes the activity through create, start and resume; idling afterwards runs what
        // those steps posted, such as loading the pages.
        activity = Robolectric.buildActivity(GuideUIActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GuideFragment guide() {
        // GuideFragment owns the pages array: 0 plant list, 1 feed, 2 favourites, 3 exam records,
        // as the first test checks.
        return (GuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.guide_content_placeholder);
    }

    private ListView plantList() {
        // The plant page's root view holds the ListView as its first child.
        return (ListView) ((ViewGroup) guide().pages[0].getView()).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String names(ListView list) {
        // Rows are built through the adapter rather than read from laid-out children, so rows off
        // screen count too; e.g. two rows give "蒲公英 紫花地丁".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(text(list.getAdapter().getView(i, null, list), R.id.tv_title)).append(' ');
        }
        return names.toString().trim();
    }

    private ActionMenuItem item(int id) {
        // A bare item carrying only the id, enough for handlers that switch on getItemId.
        return new ActionMenuItem(activity, 0, id, 0, 0, "");
    }

    private String nextStarted() {
        // Each call takes the next started intent off the shadow's queue, so calls must follow the
        // order of the clicks.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenShowsTitleTabsAndPagesAndHomeTogglesTheMenu() {
        start();
        assertEquals("野花识别", activity.getTitle().toString());
        // The strip's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("考试记录", ((TextView) tabs.getChildAt(3)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Moving to the last page makes the pager create the later pages before the array is
        // checked.
        pager.setCurrentItem(3);
        idle();
        assertTrue(guide().pages[0] instanceof PlantListFragment);
        assertTrue(guide().pages[1] instanceof FlowerWorldFragment);
        assertTrue(guide().pages[2] instanceof PlanListFragment);
        assertTrue(guide().pages[3] instanceof ExamRecordFlag);

        View menu = activity.findViewById(R.id.menu_frame);
        assertEquals(View.GONE, menu.getVisibility());
        // Home toggles the side menu frame between gone and visible.
        activity.onOptionsItemSelected(item(android.R.id.home));
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.onOptionsItemSelected(item(android.R.id.home));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void examRecordTabListsPastResultsNewestFirst() {
        // The second record has the later times, so newest first puts it in row 0: 3 right of 4 is
        // 75%.
        db.insertExamRecord(7, 10, 1000L, 2000L);
        db.insertExamRecord(3, 4, 5000L, 6000L);
        start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        idle();
        ListView records = (ListView) guide().pages[3].getView().findViewById(R.id.exam_record_list);
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("答对 3 / 4 题，正确率 75%", text(records.getAdapter().getView(0, null, records), android.R.id.text2));
    }

    @Test
    public void plantRowsShowThePlantAndOpenItsDetailAndImages() {
        start();
        ListView list = plantList();
        // The ten seeded plants in list order.
        assertEquals("蒲公英 紫花地丁 诸葛菜 野蔷薇 野菊 车前 鸭跖草 白车轴草 龙葵 地榆", names(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("-Taraxacum mongolicum", text(row, R.id.tv_latinname));
        assertEquals("别名：婆婆丁,黄花地丁", text(row, R.id.tv_alias));

        // Clicking the first row sends pos 1 to ContentActivity; its picture opens
        // ImagePagerActivity with the plant name.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("pos", -1));

        row.findViewById(R.id.grid_item_img).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("蒲公英", images.getStringExtra("plant_name"));
    }

    private RoboMenuItem contextItem(int id, final int position) {
        RoboMenuItem item = new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The menu info carries the list position a long press would give; the handler
                // reads the row from it.
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
        item.setGroupId(1);
        return item;
    }

    @Test
    public void longPressEditReloadsTheListOnItsResultAndDeleteRemovesThePlant() {
        start();
        // Item id 0 on position 1 edits the second plant, sent as pl_id 2 through
        // startActivityForResult.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(0, 1));
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddContentActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(2, edit.intent.getIntExtra("pl_id", -1));
        // Deleting plant 3 behind the activity's back proves the list is reread on RESULT_OK: 诸葛菜
        // drops out.
        db.deletePlant(3);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        assertEquals("蒲公英 紫花地丁 野蔷薇 野菊 车前 鸭跖草 白车轴草 龙葵 地榆", names(plantList()));

        // Item id 1 on position 0 deletes the first row's plant at once, without a result round
        // trip.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(1, 0));
        assertEquals("紫花地丁 野蔷薇 野菊 车前 鸭跖草 白车轴草 龙葵 地榆", names(plantList()));
    }

    private Menu optionsMenu() {
        // Creating and preparing the panel as the window would, so item visibility follows the
        // current page.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void searchViewFiltersByNameAndAliasAndShowsOnlyOnThePlantTab() {
        start();
        // The search item's action view wraps the SearchView as its first child.
        SearchView search = (SearchView) ((ViewGroup) optionsMenu().getItem(0).getActionView()).getChildAt(0);
        // "地丁" matches 紫花地丁 by name and 蒲公英 by its alias 黄花地丁; an empty query then restores all
        // ten rows.
        search.setQuery("地丁", true);
        assertEquals("蒲公英 紫花地丁", names(plantList()));
        search.setQuery("", false);
        assertEquals(10, plantList().getAdapter().getCount());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Off the plant tab the search item is hidden.
        assertFalse(optionsMenu().getItem(0).isVisible());
    }

    @Test
    public void filterMenuFiltersByPickedItemsAndResetShowsAll() {
        start();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        assertEquals(3, menu.mainItems.size());
        // After clicking the first main entry, the third main item is 花 and the category list has
        // four rows.
        menu.mainListView.performItemClick(null, 0, 1);
        assertEquals("花", ((cn.galrivo.wildflower.database.ListItem) menu.mainItems.get(2)).name);
        assertEquals(4, menu.categoryListView.getAdapter().getCount());

        // Category row 3, id 14, fills the option list whose row ids are then passed as 1402 and
        // 1405.
        menu.categoryListView.performItemClick(null, 3, 14);
        ListView options = menu.subItemListView;
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1402);
        idle();
        assertEquals("蒲公英 野菊", names(plantList()));
        // Adding a second option narrows two plants to none, so picks combine rather than widen;
        // the reset icon brings back all ten.
        options.performItemClick(options.getAdapter().getView(4, null, options), 4, 1405);
        idle();
        assertEquals(0, plantList().getAdapter().getCount());

        menu.getView().findViewById(R.id.iv_reset).performClick();
        idle();
        assertEquals(10, plantList().getAdapter().getCount());
    }

    @Test
    public void favouritesShowCollectedPlantsNewestFirstAndOpenTheirDetail() throws Exception {
        db.insertCollect(4);
        // The pause makes the two collect times differ, fixing newest-first order: plant 1, 蒲公英,
        // before plant 4, 野蔷薇.
        Thread.sleep(5);
        db.insertCollect(1);
        start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ListView list = (ListView) guide().pages[2].getView().findViewById(R.id.flower_list_view);
        assertEquals("蒲公英 野蔷薇", names(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("-多花蔷薇,刺蘼", text(row, R.id.tv_subject));
        // The collect time is shown as year-month-day and hours:minutes:seconds.
        assertTrue(text(row, R.id.tv_datetime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The second row opens plant 4 with mode 1, unlike the plant tab's row click.
        assertEquals(4, detail.getIntExtra("pos", -1));
        assertEquals(1, detail.getIntExtra("mode", -1));
    }

    @Test
    public void overflowItemsOpenTheirScreens() {
        start();
        // Overflow ids 2 to 7 each start one screen; id 4 goes through startActivityForResult with
        // request code 4, and id 5 sends an ACTION_SENDTO intent.
        activity.onMenuItemClick(item(2));
        assertEquals(AddContentActivity.class.getName(), nextStarted());
        activity.onMenuItemClick(item(3));
        assertEquals(PackageActivity.class.getName(), nextStarted());
        activity.onMenuItemClick(item(4));
        assertEquals(ExaminationActivity.class.getName(), nextStarted());
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onMenuItemClick(item(5));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onMenuItemClick(item(6));
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        activity.onMenuItemClick(item(7));
        assertEquals(AboutActivity.class.getName(), nextStarted());
    }

    private Intent pickPhoto() throws Exception {
        // Menu item 1 asks for the upload token and opens the choice dialog.
        activity.onOptionsItemSelected(item(1));
        idle();
        // The token arrives after idle returns, so the loop polls until it is filled.
        while (activity.uploadToken.isEmpty()) {
            Thread.sleep(5);
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        // The negative button chooses the gallery, which gives the ACTION_GET_CONTENT intent.
        activity.choiceDialog.negativeButton.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent photo() throws Exception {
        // A real 40×30 JPEG in the cache folder, returned as the data Uri of a picker result.
        File file = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void identifyUploadsThePickedPhotoCountsTheRequestAndOpensTheSearch() throws Exception {
        // Session timestamp 5 becomes the ?v=5 version of the search URL, and each identification
        // raises it by one, so 6 is expected afterwards.
        Record session = new Record();
        session.timestamp = 5;
        db.updateSession(session);
        start();
        Intent gallery = pickPhoto();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, photo());
        idle();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShiTuActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("URL").endsWith(GuideUIActivity.imageName + "?v=5"));
        // The uploaded bytes land in the files folder's cloud-storage folder under imageName.
        assertTrue(new File(activity.getFilesDir(), "cloud-storage/" + GuideUIActivity.imageName).isFile());
        assertEquals(6, db.querySession("").timestamp);
    }

    @Test
    public void aFailedUploadShowsItsError() throws Exception {
        start();
        Intent gallery = pickPhoto();
        // Replacing the token after it arrived makes the upload fail: its error shows as a toast
        // and no search screen starts.
        activity.uploadToken = "forged";
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, photo());
        idle();
        assertEquals("上传凭证无效", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDeletedPostReloadsTheFeed() {
        // The post is saved before start so the feed loads with one entry.
        AVObject post = new AVObject("FlowerWorld");
        post.put("fw_comment", "路边的野菊");
        post.saveInBackground();
        idle();
        start();
        FlowerWorldFragment feed = (FlowerWorldFragment) guide().pages[1];
        assertEquals(1, feed.plants.size());
        post.deleteInBackground();
        idle();
        // Request code 6 with RESULT_OK makes the feed reload, and the deleted post leaves it
        // empty.
        activity.onActivityResult(6, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(0, ((ArrayList) feed.plants).size());
    }

    @Test
    public void aPhotoPickedBeforeTheTokenArrivesIsNotSentWithoutOne() throws Exception {
        start();
        Intent gallery = pickPhoto();
        // Clearing the token stands for a photo picked before the token came back: a toast asks to
        // retry and nothing is stored.
        activity.uploadToken = "";
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, photo());
        idle();
        assertEquals("上传凭证尚未取得，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "cloud-storage/" + GuideUIActivity.imageName).exists());
    }

    @Test
    public void aPlaceholderPageSurvivesRecreation() {
        ActivityController<GuideUIActivity> controller = Robolectric.buildActivity(GuideUIActivity.class).setup();
        activity = controller.get();
        // The page is added under a tag so it can be found again once recreate rebuilds the child
        // fragments from saved state.
        guide().getChildFragmentManager().beginTransaction().add(new PageFragment(null, 5), "page5").commit();
        guide().getChildFragmentManager().executePendingTransactions();
        activity = controller.recreate().get();
        idle();
        ViewGroup page = (ViewGroup) guide().getChildFragmentManager().findFragmentByTag("page5").getView();
        assertEquals("Page 5", ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void selectingAPageBesideAnIconTabColorsTheTextTabs() {
        start();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        // An ImageView in the first slot checks that colouring handles a tab that is not text: the
        // selected text tab takes the action bar colour, the other stays grey.
        tabs.removeViewAt(0);
        tabs.addView(new ImageView(activity), 0);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        assertEquals(activity.getResources().getColor(R.color.actionbar_background), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void quickReturnListComputesItsScrollFromItsRows() {
        start();
        QuickReturnListView list = new QuickReturnListView(activity, null);
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        // The first measure and layout create the rows; setSelectionFromTop(5, -10) puts row 5 ten
        // pixels above the top, and the second pass applies it.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);
        list.setSelectionFromTop(5, -10);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);
        // Five rows with their dividers lie above, plus the ten-pixel offset; e.g. 48-pixel rows
        // and 1-pixel dividers give 5 × 49 + 10 = 255.
        assertEquals(5 * (list.getChildAt(0).getHeight() + list.getDividerHeight()) + 10, list.getComputedScrollY());
    }

    @Test
    public void aRecycledFilterRowWithoutPictureShowsNone() {
        start();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ListItem withPicture = new ListItem();
        withPicture.imageUrl = "assets://plants/1_1.png";
        ListItem without = new ListItem();
        SelectedItemsAdapter adapter = new SelectedItemsAdapter(menu, new ArrayList(Arrays.asList(withPicture, without)));
        // Reusing the first row's view for an item without imageUrl must clear the old picture,
        // not keep it.
        View row = adapter.getView(0, null, menu.subItemListView);
        assertNotNull(((ImageView) row.findViewById(R.id.area_face)).getDrawable());
        adapter.getView(1, row, menu.subItemListView);
        // Pending image work runs before the drawable is checked.
        idle();
        assertEquals(null, ((ImageView) row.findViewById(R.id.area_face)).getDrawable());
    }

    @Test
    public void searchSuggestionRowsShowTheirText() {
        start();
        // A cursor with _id and the first suggestion text column, the columns the adapter reads
        // for a row.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1 });
        cursor.addRow(new Object[] { 1, "蒲公英" });
        SuggestionCursorAdapter adapter = new SuggestionCursorAdapter();
        adapter.swapCursor(cursor);
        assertEquals("蒲公英", ((TextView) adapter.getView(0, null, new ListView(activity))).getText().toString());
    }
}
