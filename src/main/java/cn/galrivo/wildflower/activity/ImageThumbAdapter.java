/*
 * Feeds the add-content image grid from a list of ImageItem entries, and the last entry is drawn
 * as the plus button instead of its own image. Each cell reuses or inflates grid_image_edit_item
 * and loads its thumbnail through the activity's image loader.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.galrivo.wildflower.R;

class ImageThumbAdapter extends BaseAdapter {
	final AddContentActivity activity;
	private ArrayList items;

	public ImageThumbAdapter(AddContentActivity activity, ArrayList items) {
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
		// Ids are plain positions, so they shift when an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.grid_image_edit_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.thumbnail);
		ImageItem item = (ImageItem) this.items.get(position);
		// The last slot is the add tile. With 3 items, position 2 shows the plus drawable fitted
		// to the cell, while positions 0 and 1 show cropped photos.
		if (this.items.size() - 1 == position) {
			this.activity.imageLoader.displayImage(
					"drawable://" + R.drawable.plus_button, imageView,
					this.activity.imageOptions, null);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A path starting with a slash is treated as a local file and gets the file scheme
			// prefix; any other path goes to the loader unchanged. The path must be non-empty,
			// because its first character is read.
			if (item.path.substring(0, 1).equals("/")) {
				this.activity.imageLoader.displayImage("file://" + item.path, imageView,
						this.activity.imageOptions, null);
			} else {
				this.activity.imageLoader.displayImage(item.path, imageView,
						this.activity.imageOptions, null);
			}
		}
		return convertView;
	}
}
