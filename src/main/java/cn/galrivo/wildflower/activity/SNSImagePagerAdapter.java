package cn.galrivo.wildflower.activity;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

class SNSImagePagerAdapter extends android.support.v4.view.PagerAdapter {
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
		View view = inflater.inflate(0x7f030045, viewgroup, false);
		// This check only runs when assertions are enabled for SNSImagePagerActivity, as set in
		// the static block.
		if(!assertionsDisabled && view == null) {
			throw new AssertionError();
		} else {
			uk.co.senab.photoview.PhotoView photoview = (PhotoView)view.findViewById(0x7f0a009f);
			ProgressBar progressbar = (ProgressBar)view.findViewById(0x7f0a00a0);
			// Every page loads the same activity.url, so all pages show one image whatever i is.
			activity.imageLoader.displayImage(activity.url, photoview, activity.displayOptions, new PagerImageLoadingListener(this, progressbar));
			// isViewFromObject compares against the returned object, so the view added here must
			// be the one returned.
			viewgroup.addView(view, 0);
			return view;
		}
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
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
