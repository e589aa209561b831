package cn.galrivo.wildflower.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends com.d.a.b.f.c {
	/**
	 * Static and synchronized, so each URI fades in at most once per process, across all instances
	 * and threads.
	 */
	static final List loadedImageUris = Collections.synchronizedList(new LinkedList());

	public FadeInImageListener() {
	}

	public void a(String s, View view, Bitmap bitmap) {
		// A null bitmap neither animates nor records the URI.
		if(bitmap != null) {
			ImageView imageview = (ImageView)view;
			boolean flag;
			if(!loadedImageUris.contains(s))
				flag = true;
			else
				flag = false;
			if(flag) {
				com.d.a.b.c.b.a(imageview, 500);
				loadedImageUris.add(s);
			}
		}
	}

}
