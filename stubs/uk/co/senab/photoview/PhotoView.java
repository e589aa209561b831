/*
 * Stand-in for the PhotoView library's zoomable image view (uk.co.senab.photoview.PhotoView),
 * which is not served by any registry. The app only shows images in it, so it is a plain
 * ImageView, built in code or from a layout.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
