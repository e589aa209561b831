/*
 * Click handler for the main list that asks the fragment's dragListView to reorder entries; a
 * click on position 2 itself does nothing.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;

class PositionClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment owner;

    PositionClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the clicked entry into the highlighted slot at position 2
        if (position != 2) {
            owner.dragListView.moveItem(position, 0x2);
        }
    }
}
