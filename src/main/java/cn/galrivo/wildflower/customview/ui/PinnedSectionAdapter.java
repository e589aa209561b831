package cn.galrivo.wildflower.customview.ui;

import android.widget.ListAdapter;

/**
 * A list adapter that also marks which rows are section headers the list may pin.
 */
public interface PinnedSectionAdapter extends ListAdapter {
    /**
     * Tells if the item at the given position is a pinned section header.
     */
    boolean isItemPinned(int position);
}
