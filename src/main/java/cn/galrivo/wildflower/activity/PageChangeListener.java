package cn.galrivo.wildflower.activity;

import android.support.v4.view.ch;

class PageChangeListener implements ch {
	final ImagePagerActivity activity;
	
	PageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int i) {
		// Records i as currentIndex. The other two callbacks do nothing.
		activity.currentIndex = i;
	}

	@Override
	public void a(int i, float f, int j) {
		
	}

	@Override
	public void b(int i) {
		
	}

}
