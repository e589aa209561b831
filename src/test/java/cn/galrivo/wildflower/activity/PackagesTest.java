/*
 * Exercises the package list and package-content screens end to end. It covers listing local,
 * stored and cloud packages, exporting the local package to cloud storage, importing it on a wiped
 * install through a local HTTP server, deleting a stored package, and the failure messages.
 * Background work is awaited with waitFor, which pumps the main looper until a condition holds,
 * and outcomes are read from the DialogFragment tagged dialog. Helpers seed the app's
 * GuideDatabase with packages, plants and images, and save FWPackage cloud records through
 * AVObject. Tests that download point the app at a server through the wildflower.storage system
 * property and clear it again in a finally block.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.PackageInfo;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.database.PlantInfo;
import cn.galrivo.wildflower.fragments.PlantListFragment;
import cn.galrivo.wildflower.util.ZipUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private WildFlowerApplication app;

    @Before
    public void setUp() {
        // Each test gets the application Robolectric created for it, and every helper reaches the
        // database through it.
        app = (WildFlowerApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the background work has reached the wanted state. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked up to 3001 times about 10 ms apart, so the wait lasts roughly
        // 30 seconds plus looper time before it fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 3000)
                fail("timed out");
            // Idling runs the callbacks that background work posted to the main thread, which is
            // where the screens update and dialogs appear.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String dialogMessage(PackageContentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Returns null while no dialog is shown, which waitFor treats as not done yet. The message
        // is read from the fragment's arguments, not from its view.
        return dialog == null ? null : dialog.getArguments().getCharSequence("message").toString();
    }

    private static void cloudPackage(String name, int pkgId) {
        AVObject record = new AVObject("FWPackage");
        // A pkgId of 0 or less leaves pkgID unset, giving a cloud-only package. A positive id
        // matches a stored package with the same id, and the list then shows them as one row.
        if (pkgId > 0)
            record.put("pkgID", pkgId);
        record.put("pkgName", name);
        record.put("pkgUrl", "http://packages.example/" + name + ".fw");
        record.put("pkgAuthor", "乙");
        record.put("pkgDesc", "云端的包");
        // 3145728 bytes is 3 × 1024 × 1024, which the list shows as 3.00MB.
        record.put("pkgSize", 3145728L);
        record.saveInBackground();
    }

    private PlantInfo plant(int pkId, String name, String thumbnail) {
        PlantInfo plant = new PlantInfo();
        // The id is taken from nextPlantId before insertion, so the returned object carries the
        // same id as its row.
        plant.id = app.getDatabase().nextPlantId();
        plant.pkId = pkId;
        plant.name = name;
        plant.alias = name + "别名";
        plant.binomialNomenclature = "Viola " + plant.id;
        // Multi-value fields end with a comma and the description uses || between parts. plantText
        // compares these strings exactly after an export and import.
        plant.florescence = "4,5,";
        plant.color = "紫,";
        plant.shape = "心形,";
        plant.cortex = "蒴果,";
        plant.thumbnailsPath = thumbnail;
        plant.description = "多年生草本||叶基生|| || || || ";
        plant.family = "堇菜科";
        app.getDatabase().insertPlant(plant);
        return plant;
    }

    private static void storedPackage(GuideDatabase db, int id, String name, int plants) {
        PackageInfo pkg = new PackageInfo();
        pkg.id = id;
        pkg.name = name;
        pkg.author = "甲";
        pkg.description = "已导入的包";
        // plantCount is the first number in the list's size column; 2 here shows as 2/0.
        pkg.plantCount = plants;
        db.insertPackage(pkg);
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsLocalStoredAndCloudPackagesButNotTheBuiltInOne() throws Exception {
        storedPackage(app.getDatabase(), 5, "山野花", 2);
        cloudPackage("山野花", 5);
        cloudPackage("云端花", 0);
        PackageActivity activity = Robolectric.buildActivity(PackageActivity.class).setup().get();
        // Three rows: the local package, the stored 山野花 merged with its cloud record of id 5, and
        // the cloud-only 云端花. No row is added for the built-in package.
        waitFor(() -> activity.packages.size() == 3);
        ListView list = (ListView) activity.findViewById(R.id.pkg_list);
        assertEquals("本地收集花卉包", rowText(list, 0, R.id.tv_pkname));
        // The local package has no plants yet, so it shows 0/0.
        assertEquals("0/0", rowText(list, 0, R.id.tv_size));
        assertEquals("山野花", rowText(list, 1, R.id.tv_pkname));
        assertEquals("2/0", rowText(list, 1, R.id.tv_size));
        assertEquals("云端花", rowText(list, 2, R.id.tv_pkname));
        assertEquals("3.00MB", rowText(list, 2, R.id.tv_size));
        // With loading done, the status line is hidden and the add button is disabled.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pkg_status_info).getVisibility());
        assertFalse(activity.findViewById(R.id.fw_btn_add).isEnabled());
    }

    private Intent open(PackageActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.pkg_list);
        // performItemClick on a freshly built row fires the list's click handler. The intent it
        // started is returned so a PackageContentActivity can be built from it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openedPackageShowsItsInfoPlantsAndAction() throws Exception {
        storedPackage(app.getDatabase(), 5, "山野花", 2);
        plant(5, "紫花地丁", "file:///nowhere/a.jpg");
        plant(5, "早开堇菜", "file:///nowhere/b.jpg");
        cloudPackage("云端花", 0);
        PackageActivity list = Robolectric.buildActivity(PackageActivity.class).setup().get();
        waitFor(() -> list.packages.size() == 3);

        PackageContentActivity stored = Robolectric.buildActivity(PackageContentActivity.class, open(list, 1))
                .setup().get();
        assertEquals("山野花", ((FloatLabel) stored.findViewById(R.id.nameLabel)).getText());
        assertEquals("甲", ((FloatLabel) stored.findViewById(R.id.authorLabel)).getText());
        assertEquals("已导入的包", ((FloatLabel) stored.findViewById(R.id.descLabel)).getText());
        // A stored package's name field is disabled, so it cannot be edited.
        assertFalse(stored.findViewById(R.id.nameLabel).isEnabled());
        ListView plants = (ListView) stored.findViewById(R.id.packContentListView);
        assertEquals(2, plants.getAdapter().getCount());
        assertEquals("紫花地丁", rowText(plants, 0, R.id.tv_title));
        assertEquals("别名：紫花地丁别名", rowText(plants, 0, R.id.tv_alias));
        // The action button's label follows the package kind: 删除 for stored, 上传 for local, 下载 for
        // cloud.
        assertEquals("删除", ((Button) stored.findViewById(R.id.flowerCategoryButton)).getText().toString());

        PackageContentActivity local = Robolectric.buildActivity(PackageContentActivity.class, open(list, 0))
                .setup().get();
        assertEquals("上传", ((Button) local.findViewById(R.id.flowerCategoryButton)).getText().toString());
        PackageContentActivity cloud = Robolectric.buildActivity(PackageContentActivity.class, open(list, 2))
                .setup().get();
        assertEquals("下载", ((Button) cloud.findViewById(R.id.flowerCategoryButton)).getText().toString());
        assertEquals("云端的包", ((FloatLabel) cloud.findViewById(R.id.descLabel)).getText());
        // A cloud package has no plants on this device, so its list is empty.
        assertEquals(0, ((ListView) cloud.findViewById(R.id.packContentListView)).getAdapter().getCount());
    }

    /** A local plant with a photo taken on this device. */
    private PlantInfo localPlantWithPhoto(String name) throws Exception {
        File photo = new File(app.getFilesDir(), "photos/" + name + ".png");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        // A small 40×30 PNG gives the export real image bytes to carry.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Package id 1 is the local package, the one that exportLocalPackage opens at list
        // position 0.
        PlantInfo plant = plant(1, name, "file://" + photo.getPath());
        ChoiceItem image = new ChoiceItem();
        image.plantId = plant.id;
        image.type = 1;
        image.path = "file://" + photo.getPath();
        image.url = "";
        image.license = "甲";
        app.getDatabase().insertImage(image);
        return plant;
    }

    /** Opens the local package from the list and taps its upload button. */
    private PackageContentActivity exportLocalPackage() throws Exception {
        PackageActivity list = Robolectric.buildActivity(PackageActivity.class).setup().get();
        PackageContentActivity activity = Robolectric.buildActivity(PackageContentActivity.class, open(list, 0))
                .setup().get();
        activity.findViewById(R.id.flowerCategoryButton).performClick();
        // The result dialog appears only when the background export ends, and by then the progress
        // dialog must be closed.
        waitFor(() -> dialogMessage(activity) != null);
        assertFalse(activity.progressDialog.isShowing());
        return activity;
    }

    private static String plantText(PlantInfo p) {
        // Joins the text fields with |. Ids, package id and thumbnail are left out because they
        // differ between installs.
        return String.join("|", p.name, p.alias, p.binomialNomenclature, p.florescence, p.color, p.shape,
                p.cortex, p.description, p.family);
    }

    /** A fresh install on another device: its own database and files, the same cloud. */
    private void reinstall() throws Exception {
        // The database is closed before its file is deleted, and onCreate then opens a new, empty
        // one.
        app.getDatabase().close();
        app.deleteDatabase("xguide.db");
        // Files.walk lists everything under the three external folders, and only regular files are
        // removed. getFilesDir is left alone, so cloud-storage survives as the shared cloud.
        for (File dir : new File[] { new File(Environment.getExternalStorageDirectory(), "wildflower"),
                app.getExternalFilesDir(null), app.getExternalCacheDir() })
            for (File file : Files.walk(dir.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new))
                if (file.isFile())
                    file.delete();
        // Calling onCreate again sets the application up as on a fresh start.
        app.onCreate();
    }

    @Test
    public void packageExportedOnOneInstallImportsOnAnother() throws Exception {
        List<String> exported = new ArrayList<String>();
        exported.add(plantText(localPlantWithPhoto("紫花地丁")));
        exported.add(plantText(localPlantWithPhoto("早开堇菜")));
        // Saved on the add screen without a photo.
        exported.add(plantText(plant(1, "无图的花", null)));

        PackageContentActivity exporter = exportLocalPackage();
        assertEquals("已经成功上传【本地收集花卉包】包，感谢积极分享。", dialogMessage(exporter));
        // The name is 16 hex characters, an underscore, 8 digits, a dash, 4 digits and .fw. The
        // same file sits in the external wildflower folder.
        assertTrue(exporter.zipName.matches("[0-9a-f]{16}_\\d{8}-\\d{4}\\.fw"));
        assertTrue(new File(exporter.zipPath).isFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "wildflower/" + exporter.zipName),
                new File(exporter.zipPath));
        // The upload copies the package into cloud-storage under the same name, which the server
        // below serves after the reinstall.
        assertTrue(new File(app.getFilesDir(), "cloud-storage/" + exporter.zipName).isFile());
        AVObject record = new AVQuery<AVObject>("FWPackage").find().get(0);
        int pkgId = record.getInt("pkgID");
        // The assigned pkgID must be above 1, so it differs from the local package's id 1.
        assertTrue(pkgId > 1);
        // The record's URL is the packages.example base plus the zip name.
        assertEquals("http://packages.example/" + exporter.zipName, record.getString("pkgUrl"));

        reinstall();
        File storage = new File(app.getFilesDir(), "cloud-storage");
        // Port 0 lets the system choose a free port. The handler resolves the request path, e.g.
        // the zip name after a slash, inside cloud-storage.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(new File(storage, exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The storage base points at this server. It is cleared in finally so no later test
        // downloads from a stopped server.
        System.setProperty("wildflower.storage", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            PlantListFragment.needsRefresh = false;
            PackageActivity list = Robolectric.buildActivity(PackageActivity.class).setup().get();
            // Two rows now: the new, empty local package and the cloud record at position 1.
            waitFor(() -> list.packages.size() == 2);
            PackageContentActivity importer = Robolectric.buildActivity(PackageContentActivity.class, open(list, 1))
                    .setup().get();
            importer.findViewById(R.id.flowerCategoryButton).performClick();
            waitFor(() -> dialogMessage(importer) != null);
            assertEquals("已经成功导入【本地收集花卉包】包，感谢的分享成果。", dialogMessage(importer));
            assertFalse(importer.progressDialog.isShowing());
            // The import sets needsRefresh, which was cleared just before, so the plant list knows
            // to reload.
            assertTrue(PlantListFragment.needsRefresh);
        } finally {
            server.stop(0);
            System.clearProperty("wildflower.storage");
        }

        GuideDatabase db = app.getDatabase();
        // Imported plants are looked up by the cloud pkgID, which the import uses as their package
        // id.
        ArrayList imported = db.queryFullPlants("pl_pk_id=?", new String[] { Integer.toString(pkgId) });
        List<String> texts = new ArrayList<String>();
        for (Object o : imported) {
            PlantInfo plant = (PlantInfo) o;
            texts.add(plantText(plant));
            // Every imported plant gets an id of at least 1000000.
            assertTrue(plant.id >= 1000000);
            // The plant without a photo has no image row, so it skips the image checks but its
            // text is still compared.
            if (plant.name.equals("无图的花"))
                continue;
            ArrayList images = db.queryImages("im_pl_id=?", new String[] { Integer.toString(plant.id) });
            assertEquals(1, images.size());
            String path = ((ChoiceItem) images.get(0)).path;
            // The one image's path must equal the thumbnail path and point at a file extracted
            // onto disk.
            assertEquals(path, plant.thumbnailsPath);
            assertTrue(new File(path.substring("file://".length())).isFile());
        }
        // The order and text of all three plants must match the export exactly.
        assertEquals(exported, texts);
        assertEquals(1, db.queryPackages("pk_id=?", new String[] { Integer.toString(pkgId) }).size());
        // Two images in the package: one for each plant that had a photo.
        assertEquals(2, db.countByPackage(pkgId).imageCount);
    }

    @Test
    public void deletingStoredPackageRemovesItsPlantsImagesAndRow() throws Exception {
        GuideDatabase db = app.getDatabase();
        storedPackage(db, 7, "山野花", 1);
        // The photo sits two folders deep under external files, and the delete must remove the
        // whole folder, not only the file.
        File folder = new File(app.getExternalFilesDir(null), "123/abcdef");
        folder.mkdirs();
        File photo = new File(folder, "a.jpg");
        assertTrue(photo.createNewFile());
        Plant plant = plant(7, "紫花地丁", "file://" + photo.getPath());
        ChoiceItem image = new ChoiceItem();
        image.plantId = plant.id;
        image.type = 7;
        image.path = "file://" + photo.getPath();
        db.insertImage(image);

        Intent intent = new Intent(app, PackageContentActivity.class).putExtra("pkgname", "山野花")
                .putExtra("pkgid", 7).putExtra("pkgtype", 2);
        PackageContentActivity activity = Robolectric.buildActivity(PackageContentActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.packContentListView);
        assertEquals(1, list.getAdapter().getCount());
        PlantListFragment.needsRefresh = false;
        activity.findViewById(R.id.flowerCategoryButton).performClick();
        // One idle of the main looper is enough for the delete; no waitFor is used.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(folder.exists());
        assertTrue(db.queryPlantList("pl_pk_id=?", new String[] { "7" }).isEmpty());
        assertTrue(db.queryImages("im_pl_id=?", new String[] { Integer.toString(plant.id) }).isEmpty());
        assertTrue(db.queryPackages("pk_id=?", new String[] { "7" }).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(PlantListFragment.needsRefresh);
        // The local package, id 1, still has counts afterwards, so deleting package 7 touches only
        // its own rows.
        assertNotNull(db.countByPackage(1));
    }

    @Test
    public void failedUploadOrSaveReportsFailure() throws Exception {
        localPlantWithPhoto("紫花地丁");
        // The cloud storage cannot be written: a file stands where its folder goes.
        File storage = new File(app.getFilesDir(), "cloud-storage");
        // assertTrue makes sure the blocking file really exists before the upload runs.
        assertTrue(storage.createNewFile());
        PackageContentActivity upload = exportLocalPackage();
        assertTrue(dialogMessage(upload), dialogMessage(upload).startsWith("上传【本地收集花卉包】包失败"));
        // A failed upload leaves no FWPackage record in the cloud.
        assertTrue(new AVQuery<AVObject>("FWPackage").find().isEmpty());

        // The upload goes through but the cloud's data cannot be read, so the record is not saved.
        storage.delete();
        Files.write(new File(app.getFilesDir(), "avoscloud.json").toPath(), "{".getBytes());
        // The broken JSON is written before initialize, so the client set up again here reads it.
        AVOSCloud.initialize(app, "id", "key");
        PackageContentActivity save = exportLocalPackage();
        assertTrue(dialogMessage(save), dialogMessage(save).startsWith("保存【本地收集花卉包】包的记录失败"));
    }

    private PackageContentActivity cloudPackageScreen(String name) {
        // Only a name and pkgtype 1 are passed, because these tests call importPackage or the
        // cipher methods directly.
        Intent intent = new Intent(app, PackageContentActivity.class).putExtra("pkgname", name).putExtra("pkgtype", 1);
        return Robolectric.buildActivity(PackageContentActivity.class, intent).setup().get();
    }

    @Test
    public void packageThatDoesNotDecryptReportsFailure() throws Exception {
        PackageContentActivity activity = cloudPackageScreen("云端花");
        // Files not written with this app's key.
        File folder = new File(app.getCacheDir(), "other/123");
        folder.mkdirs();
        // Each file holds 32 bytes that were not encrypted with the app's key, so the import
        // cannot decrypt them.
        Files.write(new File(folder, "package.i").toPath(), new byte[32]);
        Files.write(new File(folder, "plants.d").toPath(), new byte[32]);
        File zip = new File(app.getCacheDir(), "other.fw");
        ZipUtils.zip(folder.getPath(), zip.getPath(), "");
        // The folder is zipped into a .fw file and handed straight to importPackage with package
        // id 9.
        activity.importPackage(zip.getPath(), 9);
        waitFor(() -> dialogMessage(activity) != null);
        assertTrue(dialogMessage(activity), dialogMessage(activity).startsWith("导入【云端花】包失败"));
    }

    @Test
    public void packageFilesReadAsBeforeWhereTheSunProviderIsMissing() throws Exception {
        PackageContentActivity activity = cloudPackageScreen("云端花");
        // A file keyed by the SUN provider's SHA1PRNG, as exports were before.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        // Seeding before any output makes SHA1PRNG deterministic, so the passphrase always yields
        // the same AES key.
        random.setSeed("花世界".getBytes("UTF-8"));
        KeyGenerator keys = KeyGenerator.getInstance("AES");
        keys.init(128, random);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keys.generateKey());
        File before = new File(app.getCacheDir(), "before.i");
        Files.write(before.toPath(), cipher.doFinal("紫花地丁".getBytes("UTF-8")));
        File after = new File(app.getCacheDir(), "after.i");
        // Android has no SUN provider.
        Provider sun = Security.getProvider("SUN");
        // indexOf is 0-based and insertProviderAt takes a 1-based position, hence + 1, so finally
        // puts the provider back at its old rank.
        int position = Arrays.asList(Security.getProviders()).indexOf(sun) + 1;
        Security.removeProvider("SUN");
        try {
            // With SUN removed, decryptFile must still rebuild the old key from the passphrase and
            // read the old file, and encrypt followed by decrypt must round-trip.
            assertEquals("紫花地丁", activity.decryptFile("花世界", before));
            activity.encryptToFile("花世界", "早开堇菜", after.getPath());
            assertEquals("早开堇菜", activity.decryptFile("花世界", after));
        } finally {
            // Restoring the provider in finally keeps later tests on the standard provider list
            // even if an assertion fails.
            Security.insertProviderAt(sun, position);
        }
    }

    @Test
    public void failedDownloadReportsFailure() throws Exception {
        cloudPackage("云端花", 0);
        // Nothing listens there.
        System.setProperty("wildflower.storage", "http://127.0.0.1:1/");
        try {
            PackageActivity list = Robolectric.buildActivity(PackageActivity.class).setup().get();
            // Two rows: the local package and the cloud-only 云端花 at position 1.
            waitFor(() -> list.packages.size() == 2);
            PackageContentActivity activity = Robolectric.buildActivity(PackageContentActivity.class, open(list, 1))
                    .setup().get();
            activity.findViewById(R.id.flowerCategoryButton).performClick();
            waitFor(() -> dialogMessage(activity) != null);
            // The download fails with exactly this message, and the progress dialog must already
            // be closed.
            assertEquals("下载【云端花】包失败", dialogMessage(activity));
            assertFalse(activity.progressDialog.isShowing());
        } finally {
            System.clearProperty("wildflower.storage");
        }
    }
}
