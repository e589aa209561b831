package cn.galrivo.wildflower.customview;

import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Recycle bin for views.
 *
 */
class RecycleBin {
	// Maps a viewType to a viewCache
	private ArrayList[] scrapViews;
	
	// Views with transient state kept to be re-displayed, mapped by their position.
	private SparseArray transientStateViews;

	// The largest child count seen so far; caps the size of each scrap list
	private int maxScrapCount;
	
	private int viewTypeCount;

	final StaggeredGridView grid;

	RecycleBin(StaggeredGridView grid) {
		this.grid = grid;
	}

	/**
	 * Clears the scrap views.
	 */
	public void clearScrap() {
		// If setViewTypeCount was never called, typeCount is 0 and the loop does nothing.
		final int typeCount = viewTypeCount;
		final ArrayList[] scrapViews = this.scrapViews;
		for (int i = 0; i < typeCount; i++) {
			scrapViews[i].clear();
		}

		// This clears the transient views as well if present.
		if (transientStateViews != null) {
			transientStateViews.clear();
		}
	}

	/**
	 * Sets the type count for the results of {@link Adapter#getItemViewType(int)}.
	 *
	 * Must be called before any items are added to the RecycleBin.
	 * 
	 * @param typeCount the number of possible types. Must be >= 1.
	 */
	public void setViewTypeCount(int typeCount) {
		if (typeCount < 1) {
			throw new IllegalArgumentException("Must have at least one view type (" + typeCount + " types reported)");
		}
		// The same count keeps the existing lists and their views. A different count discards all
		// scrap.
		if (typeCount != viewTypeCount) {
			ArrayList[] newScrapViews = new ArrayList[typeCount];
			for (int i = 0; i < typeCount; i++) {
				newScrapViews[i] = new ArrayList();
			}
			viewTypeCount = typeCount;
			scrapViews = newScrapViews;
		}
	}

	/**
	 * Puts a view into the list of scrap views.
	 * <p>
	 * Views with transient state are kept aside for later retrieval.
	 *
	 * @param scrap the view to add
	 */
	public void addScrapView(View scrap) {
		// The scrap view must carry StaggeredGridView.LayoutParams, and its viewType must be below
		// the type count.
		StaggeredGridView.LayoutParams lp = (StaggeredGridView.LayoutParams) scrap.getLayoutParams();

		/* detect a view we should not keep around in the scrap heap */
		if (ViewCompat.hasTransientState(scrap)) {
			if (transientStateViews == null) {
				transientStateViews = new SparseArray();
			}
			// Keyed by position, so a second view at the same position replaces the first.
			transientStateViews.put(lp.position, scrap);
		} else {
			final int childCount = grid.getChildCount();

			/* See if we still need to increase our max scrap count */
			if (childCount > maxScrapCount) {
				maxScrapCount = childCount;
			}

			final ArrayList scrapViews = this.scrapViews[lp.viewType];
			if (scrapViews.size() < maxScrapCount) {
				scrapViews.add(scrap);
			}
		}
	}

	/**
	 * Finds a previously saved view with a preserved transient state.
	 */
	public View getTransientStateView(int position) {
		if (transientStateViews == null) {
			return null;
		} else {
			// Retrieval is one-shot: a found view is removed from the map.
			final View result = (View) transientStateViews.get(position);
			if (result != null) {
				transientStateViews.remove(position);
			}
			return result;
		}
	}

	/**
	 * Clears the saved transient state views.
	 */
	public void clearTransientStateViews() {
		if (transientStateViews != null) {
			transientStateViews.clear();
		}
	}

	/**
	 * @return A view from the ScrapViews collection. These are unordered.
	 */
	public View getScrapView(int type) {
		ArrayList scrap = scrapViews[type];
		if (scrap.isEmpty()) {
			return null;
		}
		// Taking from the end avoids shifting the remaining elements.
		final int index = scrap.size() - 1;
		final View result = (View) scrap.get(index);
		scrap.remove(index);
		return result;
	}
}
