/*
 * Long-click handler for the main list that only shows a short toast with the pressed position.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MenuFragment owner;

    ItemLongClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(owner.getActivity(), String.format("Long-clicked item %d", position), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
