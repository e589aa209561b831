/*
 * A deferred item click for StaggeredGridView, run later as a Runnable. It clicks only if the data
 * is unchanged, the position is valid, and the grid still has focus without having been
 * re-attached.
 */
package cn.galrivo.wildflower.customview;

import android.view.View;
import android.widget.ListAdapter;

class PendingItemClick extends WindowAttachChecker implements Runnable {
	int position;

	final StaggeredGridView grid;

	PendingItemClick(StaggeredGridView grid) {
		super(grid);
		this.grid = grid;
	}

	@Override
	public void run() {
		if (grid.dataChanged) {
			return;
		}

		final ListAdapter adapter = grid.adapter;
		final int position = this.position;

		if (adapter != null && grid.itemCount > 0 && position != -1
				&& position < adapter.getCount() && isStillAttached()) {
			// Children are indexed from the first visible position, so position 12 with
			// firstPosition 10 is child 2; an off-screen item yields null and is skipped.
			final View view = grid.getChildAt(position - grid.firstPosition);
			if (view != null) {
				grid.performItemClick(view, position, adapter.getItemId(position));
			}
		}
	}
}
