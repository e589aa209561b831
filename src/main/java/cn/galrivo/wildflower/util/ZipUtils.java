/*
 * Packs a folder tree into a zip whose entries all sit under the folder's own name, and extracts
 * such an archive again, reporting that top folder name. zip walks the tree depth-first through
 * addEntries, writing each folder's empty directory entry before its contents. unzip recreates
 * directories and streams each file entry out through FileUtils.copyStream, which closes both
 * streams for every entry.
 */
package cn.galrivo.wildflower.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder with the folder itself as the archive's top entry, and unzips such an archive.
 */
public class ZipUtils {

    /**
     * Writes srcDir into zipPath (creating its folders), with comment as the archive comment.
     */
    public static void zip(String srcDir, String zipPath, String comment) throws IOException {
        File source = new File(srcDir);
        File target = new File(zipPath);
        // The archive's parent folders are made first so the FileOutputStream can create the file.
        target.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        try {
            out.setComment(comment);
            // The trailing slash makes the top entry a directory; e.g. srcDir "/x/pkg" gives
            // entries "pkg/", "pkg/a.jpg", "pkg/sub/" and so on.
            addEntries(out, source, source.getName() + "/");
        } finally {
            out.close();
        }
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        // Every folder, even an empty one, gets its own entry, so empty folders survive the round
        // trip and unzip meets the folder before its files.
        out.putNextEntry(new ZipEntry(prefix));
        out.closeEntry();
        File[] files = dir.listFiles();
        // listFiles gives null when dir cannot be listed; then only its directory entry is
        // written.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addEntries(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Extracts the archive into destDir and returns the name of its top folder, or null for an
     * empty archive.
     */
    public static String unzip(File zip, String destDir) throws IOException {
        String topFolder = null;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Only the first entry sets topFolder: "pkg/" or "pkg/a.jpg" both give "pkg",
                // while a bare "a.jpg" gives the whole name.
                if (topFolder == null) {
                    int slash = name.indexOf('/');
                    topFolder = slash < 0 ? name : name.substring(0, slash);
                }
                File file = new File(destDir, name);
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are made for file entries too, since the archive may list a file
                    // before any entry for its folder.
                    file.getParentFile().mkdirs();
                    FileUtils.copyStream(zipFile.getInputStream(entry), new FileOutputStream(file));
                }
            }
        } finally {
            zipFile.close();
        }
        return topFolder;
    }
}
