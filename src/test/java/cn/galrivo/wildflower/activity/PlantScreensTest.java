/*
 * Exercises the plant detail, image pager and plant editor screens under Robolectric against the
 * application's own database, checking what they display, what they write back and which intents
 * they send. The helpers reach the ActionBarSherlock menu by reflection, walk view trees to find
 * and click widgets, and drain the main looper after each action so posted work and fragment
 * transactions have run before anything is asserted. Two tests first replace a plant's image rows
 * with deleteImagesOfPlant and insertImage, so the pager and editor start from known paths, links
 * and licenses. Static refresh flags on the list fragments are cleared before an action and read
 * after it, which shows that the action itself raised them.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.PlantInfo;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlantScreensTest {
    private WildFlowerApplication app;
    private GuideDatabase db;

    @Before
    public void setUp() {
        // The cast relies on the runner creating WildFlowerApplication as the application; db is
        // that application's database, so rows a test writes are the ones the screens it builds
        // will read.
        app = (WildFlowerApplication) RuntimeEnvironment.getApplication();
        db = app.getDatabase();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so posted callbacks, loader results
        // and handler messages land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar item as ActionBarSherlock hands it to the activity. */
    private static MenuItem item(SherlockFragmentActivity activity, int id) {
        // Idles first so that ActionBarSherlock has built the options menu; without this, the menu
        // may not exist yet.
        idle();
        // The menu is read from the private mMenu field of the object returned by getSherlock,
        // because that menu holds the items the library passes to onOptionsItemSelected.
        Object sherlock = ReflectionHelpers.callInstanceMethod(activity, "getSherlock");
        return ((Menu) ReflectionHelpers.getField(sherlock, "mMenu")).findItem(id);
    }

    private static void select(SherlockFragmentActivity activity, int id) {
        // Calls onOptionsItemSelected directly with the item, the way the library dispatches it,
        // without clicking any view.
        activity.onOptionsItemSelected(item(activity, id));
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so it throws if the id is missing or names another kind of view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static FloatLabel label(Activity activity, int id) {
        return (FloatLabel) activity.findViewById(id);
    }

    /** Waits for the image loader to put a bitmap of the given width into the view. */
    private static Bitmap awaitBitmap(ImageView view, int width) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, and idles between tries so
        // the loader's posted results can reach the view. The width check skips any other bitmap
        // the view holds meanwhile. On timeout it returns null, which callers assert on or
        // dereference.
        for (int i = 0; i < 100; i++) {
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width) {
                return ((BitmapDrawable) d).getBitmap();
            }
            Thread.sleep(50);
            idle();
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the root itself first and returns the first match in
        // child order, or null when nothing in the tree has the type.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the dialog button with the given label. */
    private static boolean clickText(View view, String label) {
        // Only an exact, whole-text match counts. The result is performClick's, which is true when
        // a click listener ran, so the search stops at the first view that handled the click.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), label)) return true;
        }
        return false;
    }

    private static View dialogView(SherlockFragmentActivity activity, String tag) {
        // Pending transactions are executed so that a dialog fragment shown by commit is attached
        // before the lookup. A tag that was never shown gives a null fragment, and the call fails
        // there.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String message(SherlockFragmentActivity activity) {
        // Reads the message text of the dialog fragment tagged "dialog", which is used here for
        // both the about dialog and the other message dialogs.
        return ((TextView) dialogView(activity, "dialog").findViewById(R.id.dialog_message_content)).getText().toString();
    }

    private ContentActivity detail(int plantId) {
        // A bare Activity is built only so that newIntent has a context; the detail screen is then
        // created and taken through its full lifecycle with setup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(ContentActivity.class, ContentActivity.newIntent(host, plantId, 0)).setup().get();
    }

    private Intent sharedIntent(Context context) {
        // ShareActionProvider sends its intent to this chooser model rather than starting an
        // activity, so the model is looked up by the default history file name and its intent is
        // read. This works only while the screen's provider keeps that default name.
        Object model = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.actionbarsherlock.widget.ActivityChooserModel"), "get", from(Context.class, context),
                from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        return ReflectionHelpers.callInstanceMethod(model, "getIntent");
    }

    private static ArrayList<ChoiceItem> images(GuideDatabase db, int plantId) {
        // Binds the plant id as a string to the im_pl_id placeholder.
        return db.queryImages("im_pl_id=?", new String[] { Integer.toString(plantId) });
    }

    private static ChoiceItem image(int plantId, String path, String url, String license) {
        // Builds an unsaved image row; url and license may be null, which the pager and editor
        // tests use to see which one is shown or kept.
        ChoiceItem image = new ChoiceItem();
        image.plantId = plantId;
        image.path = path;
        image.url = url;
        image.license = license;
        return image;
    }

    /** A real image file for the camera and gallery to hand back. */
    private static File photo(File file) throws Exception {
        // mkdirs matters for the camera path, whose directory the editor chooses. Files.copy
        // without options throws if the target already exists, so each test uses its own file
        // name.
        file.getParentFile().mkdirs();
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("plants/3_1.png"), file.toPath());
        return file;
    }

    /** Taps a grid cell as the user would. */
    private static void tapCell(AddContentActivity activity, int gridId, int position) {
        GridView grid = (GridView) activity.findViewById(gridId);
        // A fresh cell is made with getView(position, null, grid) rather than taken from the
        // laid-out children, so the tap works even when the grid has not been laid out;
        // performItemClick then fires the item-click listener with that cell, position and id.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    private static void tapPhotoMenu(AddContentActivity activity, int position, int itemId) {
        tapCell(activity, R.id.image_gallery, position);
        // Tapping a gallery cell opens a PopupMenu; its listener is called directly with the
        // chosen item, as when the user picks it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private static void addFromGallery(AddContentActivity activity, File file) {
        // Taps the last entry of imageList, the one after any stored photos, and picks the
        // add-from-local item, which must start a GET_CONTENT request.
        tapPhotoMenu(activity, activity.imageList.size() - 1, R.id.photo_add_from_local);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers that request with RESULT_OK and a file Uri as the picked content.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void detailShowsNamesDetailsWithLinksCoverAndFloweringMonths() throws Exception {
        ContentActivity activity = detail(1);
        assertEquals("蒲公英", activity.getTitle().toString());
        // The detail title line shows the alias text.
        assertEquals("婆婆丁,黄花地丁", text(activity, R.id.detail_title));
        assertEquals("蒲公英", text(activity, R.id.detail_latin_name));
        assertEquals("菊科", text(activity, R.id.detail_family));
        assertTrue(text(activity, R.id.detail).startsWith("形态特征：多年生草本"));
        Spanned frps = (Spanned) ((TextView) activity.findViewById(R.id.frps_detail)).getText();
        // The link is built from the Latin name, with its space percent-encoded as %20.
        assertEquals("http://frps.eflora.cn/frps/Taraxacum%20mongolicum",
                frps.getSpans(0, frps.length(), URLSpan.class)[0].getURL());
        // April to September
        assertEquals(0x1f8, (int) (Integer) ReflectionHelpers.getField(activity.findViewById(R.id.image_flower), "flowering"));
        // Waits for the cover to load at width 96, the asset's width; the pixel is masked with
        // 0xffffff so alpha is left out of the colour check.
        Bitmap cover = awaitBitmap((ImageView) activity.findViewById(R.id.image_view_1), 96);
        assertNotNull(cover);
        assertEquals(0xf2c80f, cover.getPixel(5, 5) & 0xffffff);
    }

    @Test
    public void favouritesItemAddsAndRemovesThePlant() {
        ContentActivity activity = detail(2);
        // Cleared first, so the assertion after the first select proves that adding a favourite
        // raised the flag.
        PlanListFragment.shouldRefresh = false;
        select(activity, R.id.menu_favorites);
        assertTrue(db.isCollected(2));
        // The icon's drawable level shows the state: 1 after adding, 0 after the second select
        // removes the plant.
        assertEquals(1, item(activity, R.id.menu_favorites).getIcon().getLevel());
        assertTrue(PlanListFragment.shouldRefresh);
        select(activity, R.id.menu_favorites);
        assertFalse(db.isCollected(2));
        assertEquals(0, item(activity, R.id.menu_favorites).getIcon().getLevel());
    }

    @Test
    public void shareWritesWatermarkedJpegAndSendsIt() {
        ContentActivity activity = detail(1);
        select(activity, R.id.menu_share);
        // The share action writes shared.jpg into the app's private files directory, where
        // getFileStreamPath points.
        File shared = activity.getFileStreamPath("shared.jpg");
        Bitmap picture = BitmapFactory.decodeFile(shared.getPath());
        // 96 is the cover's width, so the picture keeps the cover's size.
        assertEquals(96, picture.getWidth());
        // The cover under the marks (Robolectric's legacy canvas leaves drawn text and views out).
        int pixel = picture.getPixel(50, 50);
        // A tolerance of 12 per channel absorbs JPEG compression error.
        assertTrue(Math.abs(Color.red(pixel) - 0xf2) < 12 && Math.abs(Color.blue(pixel) - 0x0f) < 12);
        // The send intent is read from the chooser model, since sharing starts no activity here.
        Intent sent = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(shared), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editFromDetailOpensEditorAndReloadsOnReturn() {
        ContentActivity activity = detail(4);
        // The edit item must start the editor for a result with request code 1 and the plant id
        // under "pl_id".
        select(activity, R.id.menu_modify);
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddContentActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(4, edit.intent.getIntExtra("pl_id", -1));
        assertEquals(1, edit.requestCode);
        // Writes the change the editor would save, then returns RESULT_OK with no data; the detail
        // screen passes only if it reloads the plant from the database on return.
        PlantInfo plant = (PlantInfo) db.queryFullPlants("pl_id=?", new String[] { "4" }).get(0);
        plant.family = "蔷薇科蔷薇属";
        db.updatePlant(plant);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("蔷薇科蔷薇属", text(activity, R.id.detail_family));
    }

    @Test
    public void pagerShowsImagesKeepsPageAcrossRotationAndShowsCopyright() throws Exception {
        // Plant 3 gets two known image rows: the first has a license but no link, the second a
        // link but no license.
        db.deleteImagesOfPlant(3);
        db.insertImage(image(3, "assets://plants/3_1.png", null, "甲"));
        db.insertImage(image(3, "assets://plants/3_2.png", "http://photos.example/3_2", null));
        ContentActivity detail = detail(3);
        // Tapping the image frame starts the pager, and that intent is used to build it.
        detail.findViewById(R.id.image_frame).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        ImagePagerActivity pager = controller.get();
        assertEquals("诸葛菜", pager.getSupportActionBar().getTitle().toString());
        // One page for each image row.
        assertEquals(2, pager.viewPager.getAdapter().getCount());
        // The page shows the image's path (3_1 is 0x9c7bd1), not its source link.
        ImageView page = (ImageView) pager.viewPager.getChildAt(pager.viewPager.getChildCount() - 1).findViewById(R.id.image);
        // awaitBitmap waits for the first page's bitmap at width 96 before its pixel is checked.
        assertEquals(0x9c7bd1, awaitBitmap(page, 96).getPixel(1, 1) & 0xffffff);
        select(pager, R.id.menu_about);
        // With the first image current, the about text includes its license.
        assertTrue(message(pager).contains("甲"));
        ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();

        // Moves to the second page, then recreates the activity as a rotation would;
        // controller.get returns the new instance, so the old reference must be replaced.
        pager.viewPager.setCurrentItem(1);
        controller.recreate();
        pager = controller.get();
        // The page index survives the recreation, and the adapter still has both images.
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(2, pager.viewPager.getAdapter().getCount());
        select(pager, R.id.menu_about);
        // For the second image, which has no license, the about text includes its link.
        assertTrue(message(pager).contains("http://photos.example/3_2"));
        select(pager, R.id.menu_share);
        // The shared picture is the current image (3_2 is 0x6a9a45).
        int pixel = BitmapFactory.decodeFile(pager.getFileStreamPath("shared.jpg").getPath()).getPixel(5, 90);
        // Checks a pixel of the shared file against the current image, with the same JPEG
        // tolerance as before.
        assertTrue(Math.abs(Color.green(pixel) - 0x9a) < 12 && Math.abs(Color.red(pixel) - 0x6a) < 12);
        assertEquals(Intent.ACTION_SEND, sharedIntent(pager).getAction());
    }

    @Test
    public void addPlantWithPickedOptionsAndPhotosSavesANewPlant() throws Exception {
        // Built with no extras, the editor opens for a new plant under the untitled name.
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        assertEquals("未命名", activity.getSupportActionBar().getTitle().toString());
        label(activity, R.id.plant_name).setText("二月兰");
        label(activity, R.id.species).setText("诸葛菜");
        label(activity, R.id.genus).setText("Orychophragmus violaceus");
        label(activity, R.id.family).setText("十字花科");
        label(activity, R.id.plant_summary).setText("一年生草本");
        // 花色 is the fourth flower menu; pick 白 and 红 in its list dialog, then close it.
        tapCell(activity, R.id.first_section_contents, 3);
        View picker = dialogView(activity, "");
        assertEquals("花色", ((TextView) picker.findViewById(R.id.dialog_title)).getText().toString());
        GridView options = find(picker, GridView.class);
        // Picks options 0 and 2; the negative button then closes the dialog and keeps both, as the
        // stored colour "白,红," shows later.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 0);
        picker.findViewById(R.id.button_negative).performClick();

        addFromGallery(activity, photo(new File(app.getCacheDir(), "picked.png")));
        // The camera item starts a capture intent whose EXTRA_OUTPUT Uri says where the photo
        // should be written.
        tapPhotoMenu(activity, activity.imageList.size() - 1, R.id.photo_add_from_camera);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A real file is written to that path, because the camera result comes back with null data
        // and the editor must read the photo from the path it chose.
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // Two photos plus the trailing add entry.
        assertEquals(3, activity.imageList.size());
        // show_item on the first photo opens a preview dialog.
        tapPhotoMenu(activity, 0, R.id.show_item);
        assertNotNull(dialogView(activity, "dialog"));

        // The id is read before saving so it names the row that the save inserts.
        int id = db.nextPlantId();
        // Menu.FIRST is the save item; saving finishes the editor with RESULT_OK.
        select(activity, Menu.FIRST);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PlantInfo plant = (PlantInfo) db.queryFullPlants("pl_id=?", new String[] { Integer.toString(id) }).get(0);
        assertEquals("二月兰", plant.name);
        assertEquals(1, plant.pkId);
        assertEquals("白,红,", plant.color);
        // The stored description starts with the summary followed by " ||".
        assertTrue(plant.description.startsWith("一年生草本 ||"));
        ArrayList<ChoiceItem> stored = images(db, id);
        assertEquals(2, stored.size());
        // Two image rows are stored, and the plant's thumbnail path is the first one's.
        assertEquals(stored.get(0).path, plant.thumbnailsPath);
        // The camera photo's stored path resolves to an existing file, and it gets the default
        // license text for own photos.
        assertTrue(new File(Uri.parse(stored.get(1).path).getPath()).isFile());
        assertEquals("自有版权", stored.get(1).license);

        // The alias and Latin name reach the detail screen.
        ContentActivity shown = detail(id);
        // The species field is stored as the alias shown in the detail title, and the genus field
        // builds the link.
        assertEquals("诸葛菜", text(shown, R.id.detail_title));
        Spanned frps = (Spanned) ((TextView) shown.findViewById(R.id.frps_detail)).getText();
        assertTrue(frps.getSpans(0, frps.length(), URLSpan.class)[0].getURL().endsWith("Orychophragmus%20violaceus"));
    }

    @Test
    public void editPlantFillsFormAndSavesItsChangesAndImages() throws Exception {
        // Plant 2 gets two known image rows, the first with a link and a license.
        db.deleteImagesOfPlant(2);
        db.insertImage(image(2, "assets://plants/2_1.png", "http://photos.example/2_1", "乙"));
        db.insertImage(image(2, "assets://plants/2_2.png", null, "示例图片"));
        PlantInfo before = (PlantInfo) db.queryFullPlants("pl_id=?", new String[] { "2" }).get(0);
        Intent intent = new Intent(app, AddContentActivity.class).putExtra("pl_id", 2);
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class, intent).setup().get();
        assertEquals("紫花地丁", activity.getSupportActionBar().getTitle().toString());
        // The form is filled from the stored row: the species and genus fields show the alias and
        // the Latin name.
        assertEquals("辽堇菜,野堇菜", label(activity, R.id.species).getText());
        assertEquals("Viola philippica", label(activity, R.id.genus).getText());
        assertTrue(label(activity, R.id.plant_summary).getText().startsWith("多年生草本"));
        // The two stored images plus the add entry.
        assertEquals(3, activity.imageList.size());

        label(activity, R.id.plant_name).setText("紫花地丁2");
        // Removes the second stored image, then adds a new photo in its place.
        tapPhotoMenu(activity, 1, R.id.remove_item);
        addFromGallery(activity, photo(new File(app.getCacheDir(), "new.png")));
        // Cleared so the assertion after saving proves that the save raised it.
        PlantListFragment.needsRefresh = false;
        select(activity, Menu.FIRST);
        PlantInfo after = (PlantInfo) db.queryFullPlants("pl_id=?", new String[] { "2" }).get(0);
        assertEquals("紫花地丁2", after.name);
        // Fields the form did not change must keep their stored values.
        assertEquals(before.alias, after.alias);
        assertEquals(before.inflorescence, after.inflorescence);
        assertEquals(before.florescence, after.florescence);
        assertEquals(before.pkId, after.pkId);
        assertTrue(PlantListFragment.needsRefresh);
        ArrayList<ChoiceItem> stored = images(db, 2);
        assertEquals(2, stored.size());
        // The kept image keeps its link and license.
        assertEquals("http://photos.example/2_1", stored.get(0).url);
        assertEquals("乙", stored.get(0).license);
        // A new photo takes no source link from the stored one before it.
        assertNull(stored.get(1).url);
        // The new photo gets the default license for own photos.
        assertEquals("自有版权", stored.get(1).license);
    }

    @Test
    public void searchButtonLoadsTypedNameInWebPanel() {
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        label(activity, R.id.plant_name).setText("车前 草");
        // In this editor, button_save runs a web search for the typed name in the web panel.
        activity.findViewById(R.id.button_save).performClick();
        // The query is UTF-8 percent-encoded, with the space turned into '+' as in form encoding.
        assertEquals("http://m.baidu.com/s?word=%E8%BD%A6%E5%89%8D+%E8%8D%89",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_panel)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_scroller).getVisibility());
        // Clicking the side panel hides the content scroller again.
        activity.findViewById(R.id.side_panel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.content_scroller).getVisibility());
    }

    @Test
    public void backAsksBeforeQuittingAndButtonsDoWhatTheySay() {
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        // Back does not finish the editor; it shows a confirmation dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // "继续编辑" closes the dialog and leaves the editor open.
        assertTrue(clickText(dialogView(activity, "dialog"), "继续编辑"));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press shows the dialog again, and "退出" finishes the editor.
        assertTrue(clickText(dialogView(activity, "dialog"), "退出"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledCameraClosesItsProgressDialog() {
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        // On a new editor the only entry is the add entry at position 0; picking the camera shows
        // a progress dialog while the capture runs.
        tapPhotoMenu(activity, 0, R.id.photo_add_from_camera);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A cancelled capture with null data must dismiss that dialog and add nothing, so the list
        // stays at one entry.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, activity.imageList.size());
    }

    @Test
    public void removingAPickedPhotoKeepsItsFile() throws Exception {
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        // The picked file is removed from the list right after being added, and the test checks
        // that the file itself is left in place.
        File picked = photo(new File(app.getCacheDir(), "gallery.png"));
        addFromGallery(activity, picked);
        tapPhotoMenu(activity, 0, R.id.remove_item);
        assertEquals(1, activity.imageList.size());
        assertTrue(picked.isFile());
    }

    @Test
    public void editorForAPlantThatIsGoneOpensAsNewPlant() {
        // No plant has this id, so the editor falls back to a new, untitled plant.
        Intent intent = new Intent(app, AddContentActivity.class).putExtra("pl_id", 999999);
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class, intent).setup().get();
        assertEquals("未命名", activity.getSupportActionBar().getTitle().toString());
    }
}
