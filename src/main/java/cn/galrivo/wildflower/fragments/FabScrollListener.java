/*
 * Scroll-direction callbacks given to FlowerWorldFragment's floating action button; both
 * directions only write a debug log line.
 */
package cn.galrivo.wildflower.fragments;

import android.util.Log;

import cn.galrivo.wildflower.fab.ScrollDirectionListener;

class FabScrollListener implements ScrollDirectionListener {
    final FlowerWorldFragment owner;

    FabScrollListener(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollDown() {
        // Logs under the same ListViewFragment tag as LogScrollListener.
        Log.d("ListViewFragment", "onScrollDown()");
    }

    @Override
    public void onScrollUp() {
        Log.d("ListViewFragment", "onScrollUp()");
    }
}
