/*
 * Supplies the pages of the image viewer pager, one per element of images, each element used as a
 * ChoiceItem whose path is loaded into a PhotoView. Each page is inflated, added to the container
 * and returned as its own key. Because of that, isViewFromObject compares the view with the key
 * directly and destroyItem removes it again. saveState and restoreState do nothing, so pages are
 * always rebuilt from the list.
 */
package cn.galrivo.wildflower.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ChoiceItem;

class ImagePagerAdapter extends PagerAdapter {
	final ImagePagerActivity activity;
	
	private LayoutInflater inflater;
	/**
	 * Held by reference to the list the activity passed in; getCount and instantiateItem read it
	 * directly.
	 */
	private ArrayList images;
	
	private float offset = 0.0F;
	
	ImagePagerAdapter(ImagePagerActivity activity, ArrayList images) {
		this.activity = activity;
		this.images = images;
		inflater = activity.getLayoutInflater();
	}
	
	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View)obj);
	}

	@Override
	public int getCount() {
		return images.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		// Inflated without attaching to the container, so that addView below adds the page exactly
		// once.
		View imageLayout = inflater.inflate(R.layout.photoview_page, viewgroup, false);
		assert imageLayout != null;
		
		final PhotoView imageView = (PhotoView)imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar)imageLayout.findViewById(R.id.loading);

		// The item's path is loaded into the page. ImagePageLoadListener shows and hides the
		// spinner.
		activity.imageLoader.displayImage(((ChoiceItem)images.get(i)).path, imageView, activity.imageOptions, new ImagePageLoadListener(this, spinner));
		viewgroup.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
}
