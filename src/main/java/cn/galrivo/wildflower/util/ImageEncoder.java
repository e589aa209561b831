package cn.galrivo.wildflower.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns a photo into JPEG bytes of at most a given size and uploads them to the cloud storage.
 */
public class ImageEncoder {
    private static final int MAX_PIXELS = 1024 * 1024;

    public ImageEncoder(Context context) {
    }

    /**
     * Lowers the JPEG quality, then halves the picture, until the bytes fit in maxBytes.
     */
    public byte[] encode(String path, int maxBytes) throws IOException {
        Bitmap bitmap = BitmapFiles.loadBitmap(path, MAX_PIXELS);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && (quality > 30 || bitmap.getWidth() > 1)) {
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Stores data under key with the upload token; handler hears the result on the main thread.
     */
    public void upload(byte[] data, String token, String key, UpCompletionHandler handler) {
        new UploadManager().put(data, key, token, handler, null);
    }
}
