package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * The menu's reset button: clears every pick (ResetStateTask, which then lifts the filters) and
 * redraws the three lists.
 */
class ResetSelectionAction implements View.OnClickListener {
    final BaseDragFragment fragment;

    ResetSelectionAction(BaseDragFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ResetStateTask(this).run();
        fragment.mainAdapter.notifyDataSetChanged();
        ((BaseAdapter) fragment.categoryListView.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) fragment.subItemListView.getAdapter()).notifyDataSetChanged();
    }
}
