/*
 * Round-trips a folder through ZipUtils: zip() packs a cache folder holding a text file and a
 * nested picture into a .fw archive with a comment, and unzip() restores it under another folder
 * and returns the name of the top folder it made. File contents are compared as UTF-8, and
 * FileUtils.deleteFile is expected to remove the whole output folder.
 */
package cn.galrivo.wildflower.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

public class UtilFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void zipsFolderAndUnzipsItBack() throws Exception {
        File export = new File(tmp.getRoot(), "cache/1400000000000");
        write(new File(export, "plants.d"), "植物");
        write(new File(export, "a1b2/flower.jpg"), "jpeg");
        // Nothing has created storage/wildflower yet, so zip() has to make the archive's parent
        // folders itself.
        String zipPath = tmp.getRoot() + "/storage/wildflower/pkg.fw";

        ZipUtils.zip(export.getPath(), zipPath, "花世界");
        assertEquals("花世界", new ZipFile(zipPath).getComment());

        String dest = tmp.getRoot() + "/files/";
        assertEquals("1400000000000", ZipUtils.unzip(new File(zipPath), dest));
        assertEquals("植物", new String(Files.readAllBytes(new File(dest + "1400000000000/plants.d").toPath()), "UTF-8"));
        assertEquals("jpeg", new String(Files.readAllBytes(new File(dest + "1400000000000/a1b2/flower.jpg").toPath()), "UTF-8"));
        assertTrue(FileUtils.deleteFile(new File(dest)));
    }
}
