/*
 * Runnable that asks the owning list view to recompute its pinned header when it runs.
 */
package cn.galrivo.wildflower.customview.ui;

class PinnedRefreshTask implements Runnable {
    final PinnedSectionListView listView;

    PinnedRefreshTask(PinnedSectionListView view) {
        listView = view;
    }

    @Override
    public void run() {
        listView.updatePinnedHeader();
    }
}
