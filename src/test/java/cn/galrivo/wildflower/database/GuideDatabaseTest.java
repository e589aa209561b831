/*
 * Tests of GuideDatabase through the instance the application creates. Each test expects a
 * database that holds only the built-in rows, with a settings profile and user level 0. Rows are
 * built as PlantInfo, ChoiceItem, PackageInfo and Record objects and written with the insert and
 * update methods. They are read back through query methods that take an SQL clause and string
 * arguments and return raw ArrayLists, which the tests cast to the element type.
 */
package cn.galrivo.wildflower.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.galrivo.wildflower.WildFlowerApplication;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideDatabaseTest {
    private WildFlowerApplication app;
    private GuideDatabase db;

    @Before
    public void setUp() {
        app = (WildFlowerApplication) RuntimeEnvironment.getApplication();
        db = app.getDatabase();
    }

    /**
     * Fills the fields the plant tests read back. The description "a||b||c|| || || " splits on
     * "||" into six parts, "a", "b", "c" and three single spaces, the same count as the built-in
     * rows. florescence and color end with a trailing comma.
     */
    private PlantInfo plant(int id, int pkId, String name) {
        PlantInfo p = new PlantInfo();
        p.id = id;
        p.pkId = pkId;
        p.name = name;
        p.florescence = "5,6,";
        p.color = "红,";
        p.thumbnailsPath = "file:///x/" + id + ".png";
        p.description = "a||b||c|| || || ";
        return p;
    }

    @Test
    public void firstStartCreatesTablesAndBuiltInRows() {
        assertEquals(0, app.settings.userLevel);
        // A session row exists from first start, so querySession returns a Record rather than
        // null.
        assertNotNull(db.querySession(""));
        // Menu parent 0 holds the three top-level entries, and the third has id 3.
        ArrayList entries = db.queryMenus(0);
        assertEquals(3, entries.size());
        assertEquals(3, ((ListItem) entries.get(2)).id);
        ArrayList plants = db.queryPlantBriefs(null, null);
        assertTrue(plants.size() >= 4);
        Plant first = (Plant) plants.get(0);
        assertEquals(0, first.pkId);
        // Built-in plants belong to package 0, and their thumbnails are asset paths.
        assertTrue(first.thumbnailsPath.startsWith("assets://"));
        for (Object o : plants) {
            String id = Integer.toString(((Plant) o).id);
            assertFalse(db.queryImages("im_pl_id=?", new String[] { id }).isEmpty());
        }
        // The exam's query: string arguments compare as numbers with the INTEGER columns.
        assertEquals(plants.size(), db.queryPlantBriefs(" pl_pk_id>?", new String[] { "-1" }).size());
        // Six "||" parts, as the detail screen and the edit screen split them.
        assertTrue(((Plant) db.queryPlantList(null, null).get(0)).description.split("\\|\\|").length > 5);
    }

    @Test
    public void builtInImagesAreAssets() throws Exception {
        ChoiceItem image = (ChoiceItem) db.queryImages("im_pl_id=?", new String[] { "1" }).get(0);
        app.getAssets().open(image.path.substring("assets://".length())).close();
    }

    @Test
    public void insertUpdateQueryDeletePlant() {
        int id = db.nextPlantId();
        db.insertPlant(plant(id, 1, "测试花"));
        // queryFullPlants yields PlantInfo with every column, while queryPlantList yields Plant.
        // The alias was never set, so it reads back as null.
        PlantInfo read = (PlantInfo) db.queryFullPlants("pl_id=?", new String[] { "" + id }).get(0);
        assertEquals("测试花", read.name);
        assertEquals(1, read.pkId);
        assertEquals("红,", read.color);
        assertNull(read.alias);
        read.name = "改名";
        assertTrue(db.updatePlant(read));
        assertEquals("改名", ((Plant) db.queryPlantList("pl_id=?", new String[] { "" + id }).get(0)).name);
        db.deletePlant(id);
        assertTrue(db.queryPlantBriefs("pl_id=?", new String[] { "" + id }).isEmpty());
    }

    @Test
    public void nextPlantIdStaysInItsRange() {
        // With only built-in plants, the first user id is 1000000.
        assertEquals(1000000, db.nextPlantId());
        db.insertPlant(plant(1000041, 1, "a"));
        db.insertPlant(plant(4000000, 1, "outside"));
        // The next id is the highest in range plus one, 1000041 + 1. The plant at 4000000 does not
        // count toward it.
        assertEquals(1000042, db.nextPlantId());
    }

    @Test
    public void orphanPlantsMoveToPackageZero() {
        PackageInfo pkg = new PackageInfo();
        pkg.id = 6;
        db.insertPackage(pkg);
        db.insertPlant(plant(1000001, 6, "orphan"));
        db.insertPlant(plant(1000002, 1, "local"));
        // resetOrphanPlants returns true only when it moved a plant. It returns false while
        // package 6 exists, true once package 6 is deleted, and false again when no orphans are
        // left. The plant in package 1 keeps its pkId throughout.
        assertFalse(db.resetOrphanPlants());
        db.deletePackage(6);
        assertTrue(db.resetOrphanPlants());
        assertEquals(0, ((Plant) db.queryFullPlants("pl_id=?", new String[] { "1000001" }).get(0)).pkId);
        assertEquals(1, ((Plant) db.queryFullPlants("pl_id=?", new String[] { "1000002" }).get(0)).pkId);
        assertFalse(db.resetOrphanPlants());
    }

    @Test
    public void imagesOfPlant() {
        ChoiceItem image = new ChoiceItem();
        image.plantId = 1000003;
        image.type = 1;
        image.path = "file:///x/1.jpg";
        image.license = "自有版权";
        db.insertImage(image);
        // The same image inserted twice gives two rows, so nothing makes plant and path unique.
        // The url was never set and reads back as null.
        db.insertImage(image);
        ArrayList images = db.queryImages("im_pl_id=?", new String[] { "1000003" });
        assertEquals(2, images.size());
        assertNull(((ChoiceItem) images.get(0)).url);
        db.deleteImagesOfPlant(1000003);
        assertTrue(db.queryImages("im_pl_id=?", new String[] { "1000003" }).isEmpty());
    }

    @Test
    public void favourites() {
        assertFalse(db.isCollected(2));
        // tb_collect is empty here: the row id must still be read.
        assertTrue(db.insertCollect(2) > 0);
        db.insertCollect(3);
        assertTrue(db.isCollected(2));
        // The first argument is appended as is; here it is an ordering clause with no where part.
        ArrayList collects = db.queryCollects(" order by co_datetime desc", null);
        assertEquals(2, collects.size());
        Category c = (Category) collects.get(1);
        // A favourite's id equals its plant id. lat is 0.0 because insertCollect(int) stores no
        // location.
        assertEquals(c.plantId, c.id);
        assertTrue(c.timestamp > 0);
        assertEquals(0.0, c.lat, 0);
        db.deleteCollectsOfPlant(2);
        assertFalse(db.isCollected(2));
    }

    @Test
    public void packages() {
        PackageInfo pkg = new PackageInfo();
        pkg.id = 5;
        pkg.name = "导入包";
        pkg.author = "作者";
        pkg.plantCount = 1;
        // tb_collect is empty here: each insert still reads its row id.
        assertTrue(db.insertPackage(pkg) > 0);
        assertTrue(db.insertPlant(plant(1000005, 5, "p")) > 0);
        ChoiceItem image = new ChoiceItem();
        image.plantId = 1000005;
        image.type = 5;
        assertTrue(db.insertImage(image) > 0);
        ArrayList list = db.queryPackages(null, null);
        assertEquals(1, list.size());
        assertEquals("导入包", ((PackageInfo) list.get(0)).name);
        // countByPackage counts the plants and images with pkId 5 and plantId 1000005. Package 1
        // has none of the user plants, so its count is 0.
        PackageInfo counts = db.countByPackage(5);
        assertEquals(1, counts.plantCount);
        assertEquals(1, counts.imageCount);
        assertEquals(0, db.countByPackage(1).plantCount);
        db.deletePackage(5);
        assertTrue(db.queryPackages(null, null).isEmpty());
    }

    @Test
    public void examRecords() {
        long first = db.insertExamRecord(3, 10, 1000L, 2000L);
        assertTrue(first > 0);
        db.deleteExamRecords();
        // Deleting every exam record does not reuse ids: if first is 1, the next insert returns 2.
        assertEquals(first + 1, db.insertExamRecord(1, 10, 3000L, 4000L));
    }

    @Test
    public void profileAndSession() {
        AppSettings settings = db.queryProfile();
        settings.name = "用户";
        assertTrue(db.updateProfile(settings));
        assertEquals("用户", db.queryProfile().name);

        Record session = new Record();
        session.key = "u1";
        session.value = "pw";
        session.timestamp = 5;
        assertTrue(db.updateSession(session));
        // The session written above is read back. source was never set and reads back as null.
        Record read = db.querySession("");
        assertEquals(5, read.timestamp);
        assertEquals("u1", read.key);
        assertEquals("pw", read.value);
        assertNull(read.source);
    }

    @Test
    public void settingsAreSavedAgainAfterDelete() {
        AppSettings settings = app.settings;
        settings.key = "k";
        db.deleteSettings();
        // After deleteSettings no profile row remains, so queryProfile returns null. saveSettings
        // must insert the row again rather than only update it.
        assertNull(db.queryProfile());
        assertTrue(db.saveSettings(settings));
        assertEquals("k", db.queryProfile().key);
    }

    @Test
    public void filterMenuNamesColumnsAndValues() {
        ArrayList categories = db.queryMenus(3);
        // Menu 3 has five categories. The loops below walk every option under top-level menus 1, 2
        // and 3.
        assertEquals(5, categories.size());
        for (int parent : new int[] { 1, 2, 3 }) {
            for (Object c : db.queryMenus(parent)) {
                ArrayList options = db.queryMenus(((ListItem) c).id);
                assertFalse(options.isEmpty());
                for (Object o : options) {
                    ListItem option = (ListItem) o;
                    // An option filters on its category's column. single and exact always agree:
                    // exact options match with "=", the rest with LIKE and % around the value.
                    assertEquals(((ListItem) c).column, option.column);
                    assertEquals(option.single, option.exact);
                    // Every option's column and value select with the app's own filter form.
                    String where = option.exact ? option.column + "=?" : option.column + " LIKE ?";
                    assertNotNull(db.queryPlantBriefs(where, new String[] { option.exact ? option.value : "%" + option.value + "%" }));
                }
            }
        }
        ListItem yellow = null;
        // Menu 14 holds the colour options. If no "黄" entry exists, yellow stays null and the next
        // line throws.
        for (Object o : db.queryMenus(14)) {
            if ("黄".equals(((ListItem) o).name)) {
                yellow = (ListItem) o;
            }
        }
        ArrayList plants = db.queryPlantBriefs(yellow.column + " LIKE ?", new String[] { "%" + yellow.value + "%" });
        // Exactly two built-in plants have 黄 in that column, and the option's selectedText is ">".
        assertEquals(2, plants.size());
        assertEquals(">", yellow.selectedText);
    }
}
