/*
 * Runnable posted by ResetStateTask that calls updateSelection on the fragment with an empty
 * SparseArray.
 */
package cn.galrivo.wildflower.fragments;

import android.util.SparseArray;

class ClearSelectionTask implements Runnable {
    final ResetStateTask owner;

    ClearSelectionTask(ResetStateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.updateSelection(new SparseArray());
    }
}
