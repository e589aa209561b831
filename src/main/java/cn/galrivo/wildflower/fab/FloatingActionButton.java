/*
 * Draws itself as a circle in the action bar colour, then waits for attachToListView to put
 * DirectionScrollListener on a list. That listener measures the first visible position and the
 * first row's top on each scroll event and compares them with the last event's values to find the
 * direction. It then calls toggle, which animates the slide, and the direction listener. The
 * visible flag is the state shared by toggle and the listener, so scrolling the same way many
 * times starts only one animation.
 */
package cn.galrivo.wildflower.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

import cn.galrivo.wildflower.R;

/**
 * A round button over a list. Attached to the list, it slides out of sight while the list
 * scrolls down and comes back when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {
    private boolean visible = true;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(context.getResources().getColor(R.color.actionbar_background));
        setBackgroundDrawable(circle);
    }

    /**
     * The list's scroll events still reach onScrollListener; directionListener hears the
     * direction.
     */
    public void attachToListView(AbsListView list, ScrollDirectionListener directionListener,
            AbsListView.OnScrollListener onScrollListener) {
        // This replaces any scroll listener the list already had. The onScrollListener given here
        // is called on every event without a null check, so it must not be null.
        list.setOnScrollListener(new DirectionScrollListener(directionListener, onScrollListener));
    }

    void toggle(boolean show) {
        if (visible != show) {
            visible = show;
            View parent = (View) getParent();
            // The button slides just far enough for its top to reach the parent's bottom edge:
            // with a parent 800 high and a button top at 700, it moves 100. Without a parent it
            // moves by its own height.
            int distance = parent == null ? getHeight() : parent.getHeight() - getTop();
            animate().translationY(show ? 0 : distance).setDuration(200);
        }
    }

    class DirectionScrollListener implements AbsListView.OnScrollListener {
        final ScrollDirectionListener directionListener;
        final AbsListView.OnScrollListener onScrollListener;
        private int lastPosition;
        private int lastTop;

        DirectionScrollListener(ScrollDirectionListener directionListener, AbsListView.OnScrollListener onScrollListener) {
            this.directionListener = directionListener;
            this.onScrollListener = onScrollListener;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // An empty list has no first row to measure, so the event is skipped and the last
            // values stay as they were.
            if (view.getChildCount() == 0) {
                return;
            }
            int top = view.getChildAt(0).getTop();
            if (firstVisibleItem != lastPosition || top != lastTop) {
                // Down means a later first item, or the same first item whose top moved up: item 3
                // at top -20 after item 3 at -10 counts as down.
                boolean down = firstVisibleItem > lastPosition || (firstVisibleItem == lastPosition && top < lastTop);
                if (down) {
                    toggle(false);
                    directionListener.onScrollDown();
                } else {
                    toggle(true);
                    directionListener.onScrollUp();
                }
            }
            // Stored after every measured event, so the next event is compared only with this one.
            lastPosition = firstVisibleItem;
            lastTop = top;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
