/*
 * Stand-in for the drag-sort list's controller (com.mobeta.android.dslv.a_2, the name the app's
 * code uses), which is not served by any registry. It belongs to one DragSortListView and is
 * installed there as float view manager and touch listener. The app subclasses it with:
 * - a(MotionEvent): the adapter position a touch-down starts dragging, or -1 for no drag;
 * - a(int): the float view drawn for the dragged row;
 * - a(View): called with that float view when the drag ends.
 * Dragging is left out (see DragSortListView): a touch only asks a(MotionEvent), and the app's
 * controller answers -1, so the touch goes on to the list.
 */
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;

public abstract class a_2 implements View.OnTouchListener {

	public a_2(DragSortListView listView) {
	}

	public abstract View a(int position);

	public abstract void a(View floatView);

	public abstract int a(MotionEvent ev);

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			a(ev);
		}
		return false;
	}
}
