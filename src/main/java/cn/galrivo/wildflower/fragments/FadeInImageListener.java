/*
 * Fades a loaded image in over 500 ms the first time its URI finishes loading, and shows later
 * loads of that URI without animation; PlantAdapter uses it for thumbnails and the lock icon.
 */
package cn.galrivo.wildflower.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FadeInImageListener extends SimpleImageLoadingListener {
    /**
     * URIs already faded in, shared by every instance of this class.
     */
    static final List loadedUrls = Collections.synchronizedList(new LinkedList());

    public FadeInImageListener() {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageView imageView;
        boolean firstDisplay;
        // A null bitmap neither animates nor records the URI, so a later successful load of it
        // still fades in.
        if (loadedImage != null) {
            imageView = (ImageView) view;
            firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }

    }
}
