/*
 * Plain holder for a pinned header's view, its adapter position and its item id.
 */
package cn.galrivo.wildflower.customview.ui;

import android.view.View;

class PinnedHeaderHolder {
    public long itemId;
    public int position;
    public View view;
}
