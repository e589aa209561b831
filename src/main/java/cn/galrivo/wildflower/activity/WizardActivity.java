/*
 * Builds the wizard screen from a layout. The pager gets one page per entry of the wizard_pages
 * string array, and the enter button gets a WizardSkipClickListener holding this activity.
 */
package cn.galrivo.wildflower.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galrivo.wildflower.R;

/**
 * First-run introduction, opened by SplashScreen while "first_into" is unset: a pager of short
 * pages and an enter button. The button (WizardSkipClickListener) stores first_into=false and
 * opens the main screen.
 */
public class WizardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wizard_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new WizardPageAdapter(getResources().getStringArray(R.array.wizard_pages)));
		findViewById(R.id.btn_opendoor).setOnClickListener(new WizardSkipClickListener(this));
	}

	/**
	 * One centred text per page.
	 */
	static class WizardPageAdapter extends PagerAdapter {
		final String[] pages;

		WizardPageAdapter(String[] pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new TextView per call; pages are not reused.
			TextView page = new TextView(container.getContext());
			page.setGravity(Gravity.CENTER);
			// Opaque white text; the size below is in sp, and the padding is in raw pixels.
			page.setTextColor(0xffffffff);
			page.setTextSize(22);
			page.setPadding(32, 0, 32, 0);
			page.setText(pages[position]);
			// The page is added to the container here; destroyItem removes the same view, since
			// the key is the view.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
