package cn.galrivo.wildflower.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the package export and import.
 */
public class FileUtils {

    public static boolean deleteFile(File dir) {
        return BitmapFiles.deleteDirectory(dir);
    }

    /**
     * The last segment of the path, e.g. "a/b/c.jpg" gives "c.jpg"; no path (a plant saved
     * without a photo) gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Copies everything and closes both streams.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Exported archives start with the device code, so names from different devices differ.
     */
    public static String getExportPrefix(Context context) {
        return BitmapFiles.getDeviceId(context);
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static Bitmap decodeBitmap(String path, int maxPixels) {
        return BitmapFiles.loadBitmap(path, maxPixels);
    }
}
