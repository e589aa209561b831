/*
 * Stand-in for the drag-sort list view (com.mobeta.android.dslv.DragSortListView), which is not
 * served by any registry. A ListView whose rows can be moved: a(from, to) moves the row at adapter
 * position from to position to; the move itself is done by the DropListener the app installs
 * (setDropListener), which reorders its data and refreshes the adapter. Without a drop listener
 * nothing moves. Dragging by touch is left out: the app's controller (a_2) reports no row for any
 * touch, so no drag can start, and the float view manager is accepted and not used.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
	/** Receives each move: the row at from goes to position to. */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(a_2 manager) {
	}

	public void a(int from, int to) {
		if (dropListener != null) {
			dropListener.drop(from, to);
		}
	}
}
