/*
 * ArrayAdapter for the main menu list that builds rows from the fragment's item layout and styles
 * them from each ListItem. The icon is chosen by name. The label shows selectedText when
 * selectedFlags is non-zero and a placeholder string otherwise. Position 2 is drawn with level-2
 * drawables and dark text, while every other position uses level 1 and light text.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

import java.util.ArrayList;

class ItemListAdapter extends ArrayAdapter {
    final MenuFragment owner;
    ArrayList items;
	
	public ItemListAdapter(MenuFragment fragment, ArrayList items) {
		// The superclass holds this same list, so getItem and getItemId read the same entries as
		// long as the list is not replaced.
		super(fragment.getActivity(), fragment.getItemLayout(), R.id.area_text, items);
        owner = fragment;
		this.items = items;
	}
	
	@Override
	public long getItemId(int position) {
		return ((ListItem)items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and sets R.id.area_text to the item's
		// toString(); the name is set again below.
		View view = super.getView(position, convertView, parent);
		
		ImageView faceView = (ImageView)view.findViewById(R.id.area_face);
		TextView nameView = (TextView)view.findViewById(R.id.area_text);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nameView.getLayoutParams();
		TextView labelView = (TextView)view.findViewById(R.id.area_label);
		
		ListItem item = (ListItem)(getItem(position));
		
		if (item.name.equals("果实")) {
			faceView.setImageResource(R.drawable.menu_b3);
		} else if (item.name.equals("叶子")) {
			faceView.setImageResource(R.drawable.menu_b4);
		} else {
			faceView.setImageResource(R.drawable.menu_b1);
		}
		
		nameView.setText(item.name);
		
		if (item.selectedFlags != 0) {
			labelView.setVisibility(View.VISIBLE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			labelView.setText(item.selectedText);
		} else {
			labelView.setVisibility(View.INVISIBLE);
			// A rule value of 0 clears an ALIGN_PARENT_TOP rule left by a recycled row that had a
			// label.
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			labelView.setText(owner.getActivity().getResources().getString(R.string.state_not_required));
		}
		
		// The entry at position 2 is the highlighted slot
		if (position == 2) {
			faceView.getDrawable().setLevel(2);
			view.getBackground().setLevel(2);
            nameView.setTextColor(0xff272727);
            labelView.setTextColor(0x99272727);
		} else {
			faceView.getDrawable().setLevel(1);
			view.getBackground().setLevel(1);
            nameView.setTextColor(0xffe2e2dd);
            labelView.setTextColor(0x99e2e2dd);
		}
		
		return view;
	}
}
