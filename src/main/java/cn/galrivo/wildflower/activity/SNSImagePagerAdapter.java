/*
 * ViewPager adapter that inflates a zoomable PhotoView page for each position and loads the
 * activity's image into it with a loading spinner. It removes the page view when the pager
 * destroys that page. The page count is the size of the list passed in.
 */
package cn.galrivo.wildflower.activity;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

import cn.galrivo.wildflower.R;

class SNSImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	/**
	 * Set once in the static block from SNSImagePagerActivity's assertion status. It is true when
	 * assertions are off, which skips the null check.
	 */
	private static final boolean assertionsDisabled;
	final SNSImagePagerActivity activity;
	private LayoutInflater inflater;
	private float zoom = 0.0F;
	private ArrayList images;

	SNSImagePagerAdapter(SNSImagePagerActivity snsImagePagerActivity, ArrayList  arraylist) {
		activity = snsImagePagerActivity;
		images = arraylist;
		inflater = activity.getLayoutInflater();
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View)obj);
	}

	public int getCount() {
		return images.size();
	}

	public Object instantiateItem(ViewGroup viewgroup, int i) {
		View view = inflater.inflate(R.layout.pager_image_item, viewgroup, false);
		// With assertions enabled, a null inflated view throws AssertionError.
		if(!assertionsDisabled && view == null) {
			throw new AssertionError();
		} else {
			PhotoView photoview = (PhotoView)view.findViewById(R.id.image);
			ProgressBar spinner = (ProgressBar)view.findViewById(R.id.loading);
			activity.imageLoader.displayImage(activity.url, photoview, activity.displayOptions, new PagerImageLoadingListener(this, spinner));
			// Index 0 puts the new page first among the container's children.
			viewgroup.addView(view, 0);
			return view;
		}
	}

	public boolean isViewFromObject(View view, Object obj) {
		// Each page object is its own view, since instantiateItem returns the inflated view.
		return view.equals(obj);
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
		// No state is saved, which is why restoreState has nothing to restore.
		return null;
	}

	static {
		boolean flag;
		if(!SNSImagePagerActivity.class.desiredAssertionStatus())
			flag = true;
		else
			flag = false;
		assertionsDisabled = flag;
	}
}
