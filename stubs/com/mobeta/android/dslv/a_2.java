/*
 * Stand-in for the drag-sort list's controller (com.mobeta.android.dslv.a_2, the name the app's
 * code uses), which is not served by any registry. It belongs to one DragSortListView and is
 * installed there as both float view manager and touch listener (see DragSortListView). The app
 * subclasses it and overrides:
 * - a(MotionEvent): the adapter position a touch-down starts dragging, or -1 for no drag
 *   (default: the row under the touch);
 * - a(int): the float view drawn for the dragged row (default: a fresh row from the adapter);
 * - a(View): called with that float view when the drag ends (default: nothing).
 */
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class a_2 implements View.OnTouchListener {
	private final DragSortListView listView;

	public a_2(DragSortListView listView) {
		this.listView = listView;
	}

	public View a(int position) {
		return listView.getAdapter().getView(position, null, listView);
	}

	public void a(View floatView) {
	}

	public int a(MotionEvent ev) {
		return listView.pointToPosition((int) ev.getX(), (int) ev.getY());
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int position = a(ev);
			return position != AdapterView.INVALID_POSITION && listView.startDrag(position, (int) ev.getY());
		case MotionEvent.ACTION_MOVE:
			if (listView.isDragging()) {
				listView.moveDrag((int) ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (listView.isDragging()) {
				listView.stopDrag(listView.pointToPosition((int) ev.getX(), (int) ev.getY()));
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (listView.isDragging()) {
				listView.stopDrag(AdapterView.INVALID_POSITION);
				return true;
			}
			break;
		}
		return false;
	}
}
