/*
 * Keeps a pinned header drawn over the top of a ListView. The list installs its own
 * PinnedScrollListener and PinnedDataObserver. updatePinnedHeader finds the header at or before
 * the first visible row, and pinHeader builds, measures and offsets that header's view.
 * dispatchDraw then draws it after the rows.
 */
package cn.galrivo.wildflower.customview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the section header of the rows at the top drawn over them. The adapter marks
 * the headers (PinnedSectionAdapter); the next header pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
    AbsListView.OnScrollListener scrollListener;
    private final PinnedDataObserver dataObserver = new PinnedDataObserver(this);
    private PinnedHeaderHolder pinnedHeader;
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super so the internal listener is installed; the override below would only store
        // it.
        super.setOnScrollListener(new PinnedScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The caller's listener is only stored; the internal one stays installed.
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        // Moves the observer from the old adapter to the new one, so only the current adapter
        // reports changes.
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The pinned view came from the old adapter, so it is dropped before the switch.
        unpinHeader();
        super.setAdapter(adapter);
        // The refresh is queued on the UI thread instead of run at once.
        post(new PinnedRefreshTask(this));
    }

    PinnedSectionAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView or addFooterView wraps the adapter, so the wrapped one is checked for
        // PinnedSectionAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    static boolean isPinnedPosition(PinnedSectionAdapter adapter, int position) {
        // Bounds checks make -1 or a position past the end count as no header.
        return position >= 0 && position < adapter.getCount() && adapter.isItemPinned(position);
    }

    /**
     * The nearest header at or before position, or -1.
     */
    int findHeaderPosition(int position) {
        PinnedSectionAdapter adapter = getPinnedAdapter();
        // Walks back from position, e.g. with headers at 0 and 5, position 7 gives 5. A null
        // adapter gives -1.
        for (int i = position; adapter != null && i >= 0; i--) {
            if (isPinnedPosition(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    void pinHeader(int headerPosition, int firstVisible, int visibleCount) {
        PinnedSectionAdapter adapter = getPinnedAdapter();
        // Rebuilds only when the header changes, passing the old view to getView as a view to
        // reuse.
        if (pinnedHeader == null || pinnedHeader.position != headerPosition) {
            PinnedHeaderHolder holder = new PinnedHeaderHolder();
            holder.view = adapter.getView(headerPosition, pinnedHeader == null ? null : pinnedHeader.view, this);
            // Exact inner width and unspecified height, so the header takes its natural height. It
            // is laid out at 0,0 because it is not a child; dispatchDraw moves the canvas instead.
            holder.view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            holder.view.layout(0, 0, holder.view.getMeasuredWidth(), holder.view.getMeasuredHeight());
            holder.position = headerPosition;
            holder.itemId = adapter.getItemId(headerPosition);
            pinnedHeader = holder;
        }
        // A visible next header closer than the pinned header's height pushes it up.
        pinnedOffset = 0;
        // Child index is i - firstVisible; the first visible row is skipped.
        for (int i = firstVisible + 1; i < firstVisible + visibleCount; i++) {
            if (isPinnedPosition(adapter, i)) {
                int top = getChildAt(i - firstVisible).getTop() - getPaddingTop();
                // E.g. header height 40 and next header top 25 give -15, so the pinned header is
                // drawn 15 px higher; a top of 40 or more gives 0.
                pinnedOffset = Math.min(0, top - pinnedHeader.view.getHeight());
                break;
            }
        }
        invalidate();
    }

    void unpinHeader() {
        if (pinnedHeader != null) {
            pinnedHeader = null;
            invalidate();
        }
    }

    void updatePinnedHeader() {
        // With pinnedHeader cleared first, pinHeader here always builds a fresh holder with no
        // view to reuse.
        unpinHeader();
        int first = getFirstVisiblePosition();
        // -1, so nothing is pinned, when there is no pinned-section adapter or no rows are laid
        // out.
        int header = getPinnedAdapter() == null || getChildCount() == 0 ? -1 : findHeaderPosition(first);
        if (header > -1) {
            pinHeader(header, first, getChildCount());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            View view = pinnedHeader.view;
            canvas.save();
            // pinnedOffset is 0 or below, so the header only moves up from the top padding.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            // drawChild draws a view that is not one of the list's children.
            drawChild(canvas, view, getDrawingTime());
            canvas.restore();
        }
    }
}
