/*
 * Menu fragment built on BaseDragFragment that shows three linked lists: main entries, categories
 * and checkable sub-items. onActivityCreated sets up the handler, the animations, the database,
 * the main items, the image options and the click listeners before calling the superclass.
 * setupAdapters attaches one adapter per list and queries the categories under id 3.
 */
package cn.galrivo.wildflower.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class MenuFragment extends BaseDragFragment {
	private boolean enabled = false;
	
	private Animation hideAnimation;
	private Animation showAnimation;
	
	@Override
	public DragSortController buildController(DragSortListView listView) {
		return new ItemDragController(this, listView);
	}

	@Override
	public void setupAdapters() {
		mainAdapter = new ItemListAdapter(this, mainItems);
		mainListView.setAdapter(mainAdapter);
		
		// The category list for parent id 3 is cached under key 3, in the same map that
		// ResetStateTask walks to clear flags.
		categoryItems = database.queryMenus(3);
		categoryLists.put(3, categoryItems);
		
		CategoryAdapter categoryAdapter = new CategoryAdapter(this, categoryItems);
		categoryListView.setAdapter(categoryAdapter);
		
		AnimationSet set = new AnimationSet(true);
		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
        set.addAnimation(animation);
		
		// Each category row runs a 50 ms fade-in together with a 100 ms slide down from one row
		// height above, and each row starts half the animation's duration after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		categoryListView.setLayoutAnimation(controller);
		
		// subItems may still be null here; SelectedItemsAdapter treats a null list as empty.
		SelectedItemsAdapter selectedItemsAdapter = new SelectedItemsAdapter(this, subItems);
		subItemListView.setAdapter(selectedItemsAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Created on the main thread; the check handler posts RefreshCheckTask to it.
		handler = new Handler();
		
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_up_to_bottom_fading_in);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_bottom_to_up_fading_out);
		
		new ReloadAfterAnimation(this);
		
		database = ((WildFlowerApplication)getActivity().getApplication()).getDatabase();
        mainItems = database.queryMenus(0);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hold).showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
		
	    mainListView.setOnItemClickListener(new PositionClickListener(this));
	    categoryListView.setOnItemClickListener(new CategoryClickListener(this));
	    subItemListView.setOnItemClickListener(new CheckItemClickListener(this));
	    mainListView.setOnItemLongClickListener(new ItemLongClickListener(this));
	    
	    super.onActivityCreated(savedInstanceState);
	}
}
