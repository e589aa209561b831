/*
 * Builds the tab pager inside the activity's content area and picks its starting page from the
 * constructor argument, then from saved state under "mPos", then 0. The pager takes its pages from
 * the child fragment manager, and the tab strip reports page changes to a PageChangeListener.
 * sendToPage and onActivityResult reach pages only through the pages array, indexed by tab.
 */
package cn.galrivo.wildflower;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galrivo.wildflower.customview.PagerSlidingTabStrip;
import cn.galrivo.wildflower.fragments.PlantListFragment;

/**
 * This is the content fragment: it hosts the tabbed pages and forwards
 * searches, filters and activity results to them.
 */
@SuppressLint("ValidFragment") 
public class GuideFragment extends Fragment implements
View.OnFocusChangeListener{

	/**
	 * Static, and reloaded from the tab_names array on every onCreateView before the adapter is
	 * attached.
	 */
	static String[] tabTitles = null;
	/**
	 * One per tab. onActivityResult sends request 1 to page 0, request 3 to page 2 and request 6
	 * to page 1.
	 */
	Fragment[] pages = new Fragment[4];

	/**
	 * -1 marks that no page was given. onCreateView then tries saved state and finally falls back
	 * to 0.
	 */
	private int initialPage = -1;
	private ViewPager viewPager;

	public GuideFragment() {
		super();
	}

	public GuideFragment(int initialPage) {
		super();
		this.initialPage = initialPage;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// In touch mode, the tap that gives focus is turned into a click, so one tap acts at
			// once. v must be a TextView.
			if (v.isInTouchMode()) {
				((TextView) v).performClick();
			}
		}

	}

	public void sendToPage(int index, Object arg) {
		// A null or non-list page is ignored. A SparseArray goes to applyFilters through a raw
		// cast, since its element type can't be checked. Anything else is cast to String and
		// searched.
		if (pages[index] instanceof PlantListFragment) {
			if (arg instanceof SparseArray) {
				((PlantListFragment) pages[index]).applyFilters((SparseArray<String>)(SparseArray) arg);
			} else {
				((PlantListFragment) pages[index]).search((String) arg);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment target = null;
		switch (requestCode) {
		case 1:
			target = pages[0];
			break;
		case 3:
			target = pages[2];
			break;
		case 6:
			target = pages[1];
			break;
		default:
			break;
		}
		// Codes other than 1, 3 and 6 stop here.
		if (target != null) {
			target.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state is read only when the constructor gave no page.
		if (initialPage == -1 && savedInstanceState != null) {
			initialPage = savedInstanceState.getInt("mPos");
		} 
		View rootView = inflater.inflate(
				R.layout.guide_content_frame, null);
		viewPager = (ViewPager) rootView
				.findViewById(R.id.pager);
		tabTitles = getActivity().getResources().getStringArray(R.array.tab_names);
		WildFlowerApplication.appTag = "xworldflower";
		viewPager.setAdapter(new GuidePagerAdapter(this, getChildFragmentManager()));
		if (initialPage < 0) {
			initialPage = 0;
		}
		
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setCurrentItem(initialPage);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the starting page. A fragment re-created through the no-argument constructor
		// reads it back in onCreateView.
		outState.putInt("mPos", initialPage);
	}

}
