/*
 * Adapter for the category list that draws each ListItem row from the host fragment's selection
 * state. The row at host.selectedCategoryPosition gets background level 2 and the others get level
 * 1. The face icon uses level 2 when the item has any selectedFlags, level 3 for the selected row
 * without flags, and level 1 otherwise. Rows with flags show their selectedText label and pin the
 * name to the top. Rows without flags hide the label and center the name.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	final BaseDragFragment host;
	/**
	 * Must not be null, since getCount calls size() on it without a check.
	 */
	ArrayList items;
	
	public CategoryAdapter(BaseDragFragment fragment, ArrayList items) {
		host = fragment;
		this.items = items;
	}
	
	/**
	 * Swaps the backing list only; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
			// Rows are inflated with no parent, and reused rows keep their earlier state, so each
			// branch below resets visibility, layout rules and drawable levels.
			convertView = host.getActivity().getLayoutInflater().inflate(R.layout.category_item_layout, null);
		}

		ImageView faceView = (ImageView)convertView.findViewById(R.id.cat_face);
		
		TextView nameView = (TextView)convertView.findViewById(R.id.cat_text);
		nameView.setText(((ListItem)items.get(position)).name);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nameView.getLayoutParams();

		TextView labelView = (TextView)convertView.findViewById(R.id.cat_arg);

		if (position == host.selectedCategoryPosition) {
			
			if (((ListItem)items.get(position)).selectedFlags != 0) {
				faceView.getDrawable().setLevel(2);
				labelView.setVisibility(View.VISIBLE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				// Setting the rule to 0 clears a CENTER_VERTICAL rule left over from a recycled
				// row that was drawn in the other state.
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				labelView.setText(((ListItem)items.get(position)).selectedText);
			} else {
				faceView.getDrawable().setLevel(3);
				labelView.setVisibility(View.INVISIBLE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				labelView.setText(((BaseDragFragment)host).context.getResources().getString(R.string.state_not_required));
			}
			
			convertView.getBackground().setLevel(2);
		} else {
			if (((ListItem)items.get(position)).selectedFlags != 0) {
				faceView.getDrawable().setLevel(2);
				convertView.getBackground().setLevel(1);
				labelView.setVisibility(View.VISIBLE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				labelView.setText(((ListItem)items.get(position)).selectedText);
			} else {
				faceView.getDrawable().setLevel(1);
				convertView.getBackground().setLevel(1);
				labelView.setVisibility(View.INVISIBLE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				labelView.setText(((BaseDragFragment)host).context.getResources().getString(R.string.state_not_required));
			}
		}
		
		return convertView;
	}

}
