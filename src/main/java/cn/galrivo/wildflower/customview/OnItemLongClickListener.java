package cn.galrivo.wildflower.customview;

import android.view.View;

/**
 * Implement this interface to receive notifications when an item is
 * clicked and held.
 */
public interface OnItemLongClickListener {

	/**
	 * Callback method to be invoked when an item in this GridView has been
	 * clicked and held.
	 *
	 * @param view the view within the grid
	 * @param position The position of the view in the adapter.
	 * @param id The row id of the item that was clicked.
	 *
	 * @return true if the callback consumed the long click, false
	 *         otherwise.
	 */
	boolean onItemLongClick(StaggeredGridView grid, View view, int position, long id);
}
