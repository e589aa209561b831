/*
 * Image-loader listener that fades a bitmap in over 500 ms the first time a given URI finishes
 * loading. Later loads of the same URI show without animation.
 */
package cn.galrivo.wildflower.activity;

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
	 * Static, so URIs are remembered across all instances and adapters; it grows by one entry per
	 * distinct URI loaded.
	 */
	static final List loadedImageUris = Collections.synchronizedList(new LinkedList());

	public FadeInImageListener() {
	}

	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// A null bitmap skips both the animation and the recording of the URI.
		if(bitmap != null) {
			ImageView imageView = (ImageView)view;
			boolean flag;
			if(!loadedImageUris.contains(s))
				flag = true;
			else
				flag = false;
			if(flag) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedImageUris.add(s);
			}
		}
	}

}
