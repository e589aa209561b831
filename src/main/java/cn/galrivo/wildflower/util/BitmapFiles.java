package cn.galrivo.wildflower.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Image file helpers and the device code. Some helpers are called under two names.
 */
public class BitmapFiles {

    /**
     * True when the path names a file that decodes as an image.
     */
    public static boolean isImageAvailable(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The file path behind a picked image: file URIs directly, content URIs through the media
     * store. Null when it cannot be found.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A code of 16 hex digits that stays the same on this device: derived from the Android id,
     * or from a random id kept in the app's preferences when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences pref = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = pref.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                pref.edit().putString("device_id", id).commit();
            }
        }
        return HashUtils.hash(id).substring(8, 24);
    }

    public static String getMachineCode(Context context) {
        return getDeviceId(context);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Decodes the file scaled down by a power of two until it has at most maxPixels pixels. Null
     * when the file does not decode.
     */
    public static Bitmap loadBitmap(String path, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Copies the file, creating the target's folders. False when the copy failed.
     */
    public static boolean copyImage(String source, String target) {
        File targetFile = new File(target);
        targetFile.getParentFile().mkdirs();
        try {
            FileUtils.copyStream(new FileInputStream(source), new FileOutputStream(targetFile));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the folder with everything in it. False when something was left.
     */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return dir.delete();
    }

    /**
     * Without hardware acceleration the view draws in a software layer, which clipPath needs.
     */
    public static void setHardwareAccelerated(View view, boolean enabled) {
        view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }
}
