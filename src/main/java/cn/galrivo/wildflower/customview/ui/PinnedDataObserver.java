/*
 * Data-set observer that makes the owning list view recompute its pinned header whenever the
 * adapter reports its data changed or invalidated.
 */
package cn.galrivo.wildflower.customview.ui;

import android.database.DataSetObserver;

class PinnedDataObserver extends DataSetObserver {

    final PinnedSectionListView listView;

    PinnedDataObserver(PinnedSectionListView view) {
        listView = view;
    }

    @Override
    public void onChanged() {
        listView.updatePinnedHeader();
    }

    @Override
    public void onInvalidated() {
        listView.updatePinnedHeader();
    }
}
