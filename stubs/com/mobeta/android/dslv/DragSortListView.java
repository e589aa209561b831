/*
 * Stand-in for the drag-sort list view (com.mobeta.android.dslv.DragSortListView), which is not
 * served by any registry. A ListView whose rows can be moved:
 * - a(from, to) moves the row at adapter position from to position to; the move itself is done by
 *   the DropListener the app installs (setDropListener), which reorders its data and refreshes
 *   the adapter. Without a drop listener nothing moves.
 * - dragging: install a controller (a_2) with setFloatViewManager(controller) and
 *   setOnTouchListener(controller). A touch that the controller's a(MotionEvent) maps to a row
 *   starts a drag; the controller's a(int) makes the float view, drawn under the finger while it
 *   moves; lifting the finger over a row drops the dragged row there through a(from, to), then
 *   the float view goes back to the controller's a(View).
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {
	/** Receives each move: the row at from goes to position to. */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private a_2 floatViewManager;
	private int dragFrom = INVALID_POSITION;
	private View floatView;
	private int floatY;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(a_2 manager) {
		floatViewManager = manager;
	}

	public void a(int from, int to) {
		if (dropListener != null) {
			dropListener.drop(from, to);
		}
	}

	boolean startDrag(int position, int y) {
		if (floatViewManager == null || dragFrom != INVALID_POSITION) {
			return false;
		}
		dragFrom = position;
		floatView = floatViewManager.a(position);
		if (floatView != null) {
			floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
		}
		moveDrag(y);
		return true;
	}

	boolean isDragging() {
		return dragFrom != INVALID_POSITION;
	}

	void moveDrag(int y) {
		floatY = y;
		invalidate();
	}

	/** Ends the drag; a valid to drops the dragged row there. */
	void stopDrag(int to) {
		int from = dragFrom;
		View released = floatView;
		dragFrom = INVALID_POSITION;
		floatView = null;
		if (to != INVALID_POSITION && to != from) {
			a(from, to);
		}
		floatViewManager.a(released);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(0, floatY - floatView.getHeight() / 2);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
