/*
 * Handles taps on a plant's image in PlantAdapter rows: a locked plant is only remembered as
 * selectedPlant, an unlocked one opens its image pager.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;

import cn.galrivo.wildflower.database.Plant;

class PlantIconClickListener implements View.OnClickListener {
    final PlantAdapter adapter;

    PlantIconClickListener(PlantAdapter plantAdapter) {
        this.adapter = plantAdapter;
    }

    @Override
    public void onClick(View v) {
        Plant clicked = (Plant) v.getTag();
        if (clicked.lockLevel < 0) {
            this.adapter.owner.selectedPlant = clicked;
        } else {
            this.adapter.owner.openPlantPager(clicked.id, clicked.name);
        }

    }
}
