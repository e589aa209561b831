/*
 * Row clicks in PlantListFragment record the clicked plant and open its detail screen in mode 0,
 * unless it is locked.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.database.Plant;

class PlantItemClickListener implements AdapterView.OnItemClickListener {
    final PlantListFragment owner;

    PlantItemClickListener(PlantListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GuideUIActivity activity = (GuideUIActivity) this.owner.getActivity();
        if (activity != null) {
            // selectedPlant is set even for locked plants, which then open nothing.
            this.owner.selectedPlant = ((Plant) this.owner.plants.get(position));
            if (this.owner.selectedPlant.lockLevel >= 0) {
                // id is the plant id from PlantAdapter.getItemId, narrowed to int.
                activity.showPlantDetail((int) id, 0);
            }
        }

    }
}
