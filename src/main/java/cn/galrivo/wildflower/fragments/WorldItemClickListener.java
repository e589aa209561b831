/*
 * Opens the detail pager for a clicked post in FlowerWorldFragment's grid.
 */
package cn.galrivo.wildflower.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.activity.FWSNSDetailPagerActivity;
import cn.galrivo.wildflower.model.Sighting;

class WorldItemClickListener implements AdapterView.OnItemClickListener {
    final FlowerWorldFragment owner;

    WorldItemClickListener(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignored once detached, and for items whose adapter id is negative.
        if (this.owner.getActivity() != null && id > -1L) {
            this.owner.selectedItem = (Sighting) this.owner.gridView.getAdapter().getItem(position);
            Intent intent = new Intent(this.owner.getActivity(), FWSNSDetailPagerActivity.class);
            // level holds the post's fw_id value, as copied in WorldQueryCallback.
            intent.putExtra("fw_id", this.owner.selectedItem.level);
            // Started from the activity, so request code 6 comes back to the activity's
            // onActivityResult rather than the fragment's.
            this.owner.getActivity().startActivityForResult(intent, 6);
        }

    }
}
