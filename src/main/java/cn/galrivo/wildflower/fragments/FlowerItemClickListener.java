/*
 * Opens the plant detail screen in mode 1 when a row of PlanListFragment's list is clicked.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.GuideUIActivity;

class FlowerItemClickListener implements AdapterView.OnItemClickListener {
    final PlanListFragment owner;

    FlowerItemClickListener(PlanListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Skipped once the fragment is detached; id is FlowerAdapter's record id.
        if (this.owner.getActivity() != null) {
            ((GuideUIActivity) this.owner.getActivity()).showPlantDetail((int) id, 1);
        }

    }
}
