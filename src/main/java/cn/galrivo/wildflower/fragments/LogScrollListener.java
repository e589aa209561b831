/*
 * Scroll callbacks that FlowerWorldFragment hands to its floating action button along with the
 * grid's list; both only write debug log lines under the ListViewFragment tag.
 */
package cn.galrivo.wildflower.fragments;

import android.util.Log;
import android.widget.AbsListView;

class LogScrollListener implements AbsListView.OnScrollListener {
    final FlowerWorldFragment owner;

    LogScrollListener(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("ListViewFragment", "onScroll()");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("ListViewFragment", "onScrollStateChanged()");
    }
}
