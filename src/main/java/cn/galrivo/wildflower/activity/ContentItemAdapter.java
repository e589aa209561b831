/*
 * Backs a list of ListItem rows on the add-content screen. Each row is inflated from
 * small_list_item, its icon is loaded through the activity's image loader, and its name is set.
 * Items are cast by position from the list given at construction, so that list must hold only
 * ListItem objects.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

class ContentItemAdapter extends BaseAdapter {
	final AddContentActivity activity;
	private ArrayList items;

	public ContentItemAdapter(AddContentActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id rather than its position.
		ListItem li = (ListItem) this.items.get(position);

		return li.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated only when none is passed in, and every field is
		// set again below.
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.small_list_item, null);
		}
		ListItem item = (ListItem) this.items.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
		// Any nonzero hasImage loads imageUrl; zero shows the default background drawable instead.
		if (item.hasImage != 0) {
			this.activity.imageLoader.displayImage(item.imageUrl, imageView,
					this.activity.imageOptions, null);
		} else {
			imageView.setImageResource(R.drawable.default_bg2);
		}

		TextView nameView = (TextView) convertView.findViewById(R.id.small_name);
        nameView.setText(((ListItem) this.items.get(position)).name);
		
		// The ListItem is stored as the view's tag, so code that holds only the row view can
		// recover the item.
		convertView.setTag(this.items.get(position));
		return convertView;
	}
}
