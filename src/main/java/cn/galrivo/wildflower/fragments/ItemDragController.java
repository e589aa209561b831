/*
 * Drag controller for the main menu list whose float view is a fresh row from mainAdapter drawn in
 * the highlighted style. Before building it, the controller restyles the row currently on screen
 * at position 2 to the plain style, so only the dragged copy looks highlighted.
 */
package cn.galrivo.wildflower.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

class ItemDragController extends DragSortController {
    final MenuFragment owner;
	DragSortListView listView;

	public ItemDragController(MenuFragment fragment, DragSortListView listview) {
		super(listview);
		owner = fragment;
		listView = listview;
	}

    @Override
    public View onCreateFloatView(int i) {
        // Passing a null convertView makes the adapter build a new row instead of reusing one that
        // is on screen.
        View dragContainer = owner.mainAdapter.getView(i, null, listView);
        // getChildAt counts from the first visible row, so adapter position 2 (the highlighted
        // slot) is offset by it; the row is null when that slot is not on screen.
        View flowerContainer = listView.getChildAt(2 - listView.getFirstVisiblePosition());

        if (flowerContainer != null) {
            flowerContainer = flowerContainer.findViewById(R.id.flower);
            flowerContainer.getBackground().setLevel(1);
            ((ImageView)flowerContainer.findViewById(R.id.area_face)).getDrawable().setLevel(1);
            ((TextView)flowerContainer.findViewById(R.id.area_text)).setTextColor(0xffe2e1dd);
            ((TextView)flowerContainer.findViewById(R.id.area_label)).setTextColor(0x99e2e1dd);
        }

        flowerContainer = dragContainer.findViewById(R.id.flower);
        flowerContainer.getBackground().setLevel(2);
        ((ImageView)flowerContainer.findViewById(R.id.area_face)).getDrawable().setLevel(2);
        ((TextView)flowerContainer.findViewById(R.id.area_text)).setTextColor(0xff272727);
        ((TextView)flowerContainer.findViewById(R.id.area_label)).setTextColor(0x99272727);

        return dragContainer;
    }

    /**
     * Does nothing when the float view is dropped.
     */
    @Override
    public void onDestroyFloatView(View view) {

    }

    /**
     * Because it returns -1, a touch on a row never starts a drag through this controller.
     */
    @Override
    public int startDragPosition(MotionEvent ev) {
        // Never reports a hit position
        return -1;
    }
}
