/*
 * Adapter for the checkable sub-item list of the current category. Each row shows the item's name
 * and, when imageUrl is set, loads its image through the host's shared image loader and display
 * options. The check mark shows only when selectedFlags is non-zero. setItems swaps the list when
 * a category is clicked, and callers then notify the adapter.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

import java.util.ArrayList;

public class SelectedItemsAdapter extends BaseAdapter {
	final BaseDragFragment host;
	ArrayList items;
	
	public SelectedItemsAdapter(BaseDragFragment fragment, ArrayList items) {
		host = fragment;
		this.items = items;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any sub-items are
		// loaded.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((ListItem)items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = host.getActivity().getLayoutInflater().inflate(R.layout.selected_items_layout, null);
		}
		
		TextView nameView = (TextView)convertView.findViewById(R.id.selected_item_text);
		nameView.setText(((ListItem)items.get(position)).name);
		
		ImageView faceView = (ImageView)convertView.findViewById(R.id.area_face);
		
		if (((ListItem) items.get(position)).imageUrl != null) {
            host.imageLoader.displayImage(((ListItem)items.get(position)).imageUrl, faceView, host.displayOptions);
		} else {
			// A recycled row may still show, or still be loading, the previous item's picture.
			host.imageLoader.cancelDisplayTask(faceView);
			faceView.setImageDrawable(null);
		}
		
		ImageView checkView = (ImageView)convertView.findViewById(R.id.selected_item_select);
		
		if (((ListItem) items.get(position)).selectedFlags != 0) {
            checkView.setVisibility(View.VISIBLE);
		} else {
            // Uses GONE rather than INVISIBLE, matching how CheckItemClickListener hides the mark
            // on a toggle.
            checkView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
