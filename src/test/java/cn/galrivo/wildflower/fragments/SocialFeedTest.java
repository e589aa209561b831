/*
 * Drives the main screen under Robolectric to check the FlowerWorld feed tab and the sharing flow
 * started from its add button, against the JSON store file that backs the AVOS classes in tests.
 * start() builds GuideUIActivity, drains the main looper and takes the pager adapter's item at
 * position 1. idle() is needed after most steps because store callbacks are posted to the main
 * looper. dialog() flushes pending fragment transactions before looking a dialog up by tag.
 * HillGeocoder is installed for every test through @Config, and each test seeds users and posts
 * through SocialCloud, then checks the grid adapter, started intents, toasts and the store.
 */
package cn.galrivo.wildflower.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.activity.FWSNSDetailPagerActivity;
import cn.galrivo.wildflower.activity.LoginOrRegActivity;
import cn.galrivo.wildflower.activity.ShareToCloudActivity;
import cn.galrivo.wildflower.activity.SocialCloud;
import cn.galrivo.wildflower.dialog.PackageInputDialogFragment;
import cn.galrivo.wildflower.model.Sighting;

/** The FlowerWorld feed in the main screen's tabs, and sharing a sighting from its add button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialFeedTest.HillGeocoder.class)
public class SocialFeedTest {

    /** The address lookup behind the location stand-in: every place is on the hill. */
    @Implements(Geocoder.class)
    public static class HillGeocoder {
        /**
         * Answers true so that code which checks Geocoder.isPresent() goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "北京市海淀区香山");
            return Arrays.asList(address);
        }
    }

    /**
     * Set by start(); dialog() and the intent checks read it, so start() must run first in each
     * test.
     */
    private GuideUIActivity activity;

    /**
     * The looper is drained before the pager is read so that callbacks posted during setup, such
     * as loading posts from the store, have already run.
     */
    private FlowerWorldFragment start() {
        activity = Robolectric.buildActivity(GuideUIActivity.class).setup().get();
        idle();
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.pager);
        return (FlowerWorldFragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1);
    }

    /**
     * Runs every task queued on the main looper, which is where the store posts its save, find and
     * count callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        // A dialog shown by a click is only committed, so pending transactions are executed first;
        // without this, findFragmentByTag could return null right after the click.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Dates the first post of the store a day back (the stand-in keeps its store in a file). */
    private static void yesterday(Context app) throws Exception {
        // The store keeps each class oldest first, so record 0 of FlowerWorld is the earliest
        // post; its createdAt moves back 86400000 ms, one day.
        File file = new File(app.getFilesDir(), "avoscloud.json");
        JSONObject store = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        store.getJSONObject("classes").getJSONArray("FlowerWorld").getJSONObject(0)
                .put("createdAt", System.currentTimeMillis() - 86400000L);
        Files.write(file.toPath(), store.toString().getBytes("UTF-8"));
        // initialize clears AVOSCloud's cached store, so the next read loads the edited file
        // instead of the in-memory copy, which would overwrite the edit on its next commit.
        AVOSCloud.initialize(app, "", "");
    }

    @Test
    public void feedGroupsPostsByDayOpensDetailAndRefreshes() throws Exception {
        // A, B and C are saved in that order; after yesterday() only A, the oldest, belongs to the
        // previous day.
        AVUser ann = SocialCloud.user("ann");
        SocialCloud.post(ann, "A", "");
        SocialCloud.post(ann, "B", "");
        AVObject newest = SocialCloud.post(ann, "C", "");
        yesterday(org.robolectric.RuntimeEnvironment.getApplication());
        FlowerWorldFragment feed = start();
        GridView grid = feed.gridView.getList();
        ListAdapter cells = grid.getAdapter();
        // 3 columns: today's header row, C, B and a blank, yesterday's header row, A
        assertEquals(10, cells.getCount());
        // Cell indices follow from the grouping: 0-2 today's header, 3-5 C, B and a blank, 6-8
        // yesterday's header, 9 A.
        DateFormat day = DateFormat.getDateInstance(DateFormat.FULL);
        String today = day.format(new Date());
        assertEquals(today, ((TextView) cells.getView(0, null, grid)).getText().toString());
        // Filler cells of a header row carry id -1.
        assertEquals(-1, cells.getItemId(1));
        // Within a day the newest comes first, so C is at 3 before B at 4.
        assertEquals("C", ((Sighting) cells.getItem(3)).name);
        assertEquals("B", ((Sighting) cells.getItem(4)).name);
        assertEquals(day.format(new Date(System.currentTimeMillis() - 86400000L)),
                ((TextView) cells.getView(6, null, grid)).getText().toString());
        assertEquals("A", ((Sighting) cells.getItem(9)).name);

        // A header click starts nothing; a click on cell 3 opens the detail pager for C, passing
        // the fw_id that the store assigned on save, with request code 6.
        grid.performItemClick(null, 0, cells.getItemId(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, 3, cells.getItemId(3));
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FWSNSDetailPagerActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(newest.getInt("fw_id"), detail.intent.getIntExtra("fw_id", 0));
        assertEquals(6, detail.requestCode);

        // D is saved after the feed has loaded, so it shows only after onRefresh; idleFor advances
        // the clock 2000 ms so that delayed main-looper tasks also run.
        SocialCloud.post(ann, "D", "");
        feed.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // D is now the newest post of today and takes cell 3.
        assertEquals("D", ((Sighting) grid.getAdapter().getItem(3)).name);
    }

    @Test
    public void addButtonSignedOutOffersRegistration() {
        // No user is signed up here, so the add button shows the dialog tagged "dialog", and its
        // negative button leads to LoginOrRegActivity in register mode.
        FlowerWorldFragment feed = start();
        feed.getView().findViewById(R.id.fab).performClick();
        dialog("dialog").getDialog().findViewById(R.id.button_negative).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginOrRegActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(LoginOrRegActivity.MODE_REGISTER, register.getIntExtra(LoginOrRegActivity.EXTRA_MODE, 0));
    }

    @Test
    public void shareFromTheAddButtonUploadsAndTheFeedShowsIt() throws Exception {
        // ann is signed up before start(), so the add button takes the signed-in path to the
        // package input dialog, which is found under the empty tag.
        AVUser ann = SocialCloud.signUp("ann");
        FlowerWorldFragment feed = start();
        feed.getView().findViewById(R.id.fab).performClick();
        ((PackageInputDialogFragment) dialog("")).negativeButton.performClick();
        // The dialog's negative button asks for a picture through ACTION_GET_CONTENT for a result.
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        // A 640x480 JPEG in the cache dir serves as the picked picture, and the network location
        // is set before the result is delivered so that it is already known when the share screen
        // is opened.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.19);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivering the gallery result with the photo's file Uri makes the feed start the share
        // screen with request code 6.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        IntentForResult shareIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, shareIntent.requestCode);

        // The share screen is built from the exact intent the feed started; SocialCloud.share then
        // submits it with the given name and returns the stored file's name.
        ShareToCloudActivity share = Robolectric.buildActivity(ShareToCloudActivity.class, shareIntent.intent).setup().get();
        // The storage setting points the picture address at a server on this machine.
        System.setProperty("wildflower.storage", "http://localhost:8000/");
        // The property is cleared in finally so that a failing share cannot carry it into later
        // tests in the same JVM.
        String fileName;
        try {
            fileName = SocialCloud.share(share, "香山的野花");
        } finally {
            System.clearProperty("wildflower.storage");
        }
        // The submit button shows the address line HillGeocoder gives for any coordinates.
        assertEquals("北京市海淀区香山", ((TextView) share.findViewById(R.id.btnSubmit)).getText().toString());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        File stored = new File(activity.getFilesDir(), "cloud-storage/" + fileName);
        // The uploaded file must be non-empty and no larger than 1024000 bytes.
        assertTrue(stored.length() > 0 && stored.length() <= 1024000);
        // include("fw_user") brings the pointer back as a whole AVUser, which equals ann because
        // AVObject.equals compares class and objectId.
        AVObject post = new AVQuery<AVObject>("FlowerWorld").include("fw_user").find().get(0);
        assertEquals(ann, post.getAVUser("fw_user"));
        assertEquals("北京市海淀区香山", post.getString("fw_addr"));

        // Returning RESULT_OK for the share request makes the feed reload; the new post takes cell
        // 3, and its description is the storage setting followed by the file name.
        shadowOf(activity).receiveResult(shareIntent.intent, Activity.RESULT_OK, null);
        idle();
        Sighting shown = (Sighting) feed.gridView.getAdapter().getItem(3);
        assertEquals("香山的野花", shown.name);
        assertEquals("http://localhost:8000/" + fileName, shown.description);
    }

    @Test
    public void failedShareStaysAndSaysWhy() throws Exception {
        SocialCloud.signUp("ann");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The share screen is opened straight from an intent that holds only the photo path,
        // without going through the feed.
        Intent intent = new Intent().putExtra(ShareToCloudActivity.EXTRA_PHOTO_PATH, photo.getPath());
        ShareToCloudActivity share = Robolectric.buildActivity(ShareToCloudActivity.class, intent).setup().get();

        // The cloud storage cannot be written: the upload fails and no post is saved.
        new File(app.getFilesDir(), "cloud-storage").createNewFile();
        // The plain file created above occupies the path of the cloud-storage folder that uploads
        // are written to (the previous test reads pictures from there), so the write fails, the
        // screen stays open and FlowerWorld stays empty.
        SocialCloud.share(share, "野花");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("写入云存储失败"));
        assertFalse(share.isFinishing());
        assertTrue(new AVQuery<AVObject>("FlowerWorld").find().isEmpty());

        // The upload goes through but the post cannot be saved.
        new File(app.getFilesDir(), "cloud-storage").delete();
        // The store is already held in memory since signUp, so only the write fails:
        // AVOSCloud.commit cannot open a directory for output and reports the "无法保存云端数据" message
        // the toast is checked for.
        File store = new File(app.getFilesDir(), "avoscloud.json");
        assertTrue(store.delete() && store.mkdir());
        SocialCloud.share(share, "野花");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法保存云端数据"));
        assertFalse(share.isFinishing());
    }
}
