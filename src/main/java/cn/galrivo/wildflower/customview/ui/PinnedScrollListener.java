/*
 * Scroll listener that forwards each event to the list view's scrollListener, if one is set, and
 * then pins or unpins a section header based on the first visible position.
 */
package cn.galrivo.wildflower.customview.ui;

import android.widget.AbsListView;

class PinnedScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView listView;

    PinnedScrollListener(PinnedSectionListView view) {
        listView = view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        PinnedSectionAdapter adapter = listView.getPinnedAdapter();
        // Returns before getChildAt(0) is used, because with no visible rows there is no child to
        // read.
        if (adapter == null || visibleItemCount == 0) {
            return;
        }

        if (PinnedSectionListView.isPinnedPosition(adapter, firstVisibleItem)) {
            // A header row that sits flush with the top padding needs no overlay, since the real
            // row already shows it; once it scrolls under the padding it is pinned.
            if (listView.getChildAt(0).getTop() == listView.getPaddingTop()) {
                listView.unpinHeader();
            } else {
                listView.pinHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            int headerPosition = listView.findHeaderPosition(firstVisibleItem);
            if (headerPosition > -1) {
                listView.pinHeader(headerPosition, firstVisibleItem, visibleItemCount);
            } else {
                listView.unpinHeader();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
