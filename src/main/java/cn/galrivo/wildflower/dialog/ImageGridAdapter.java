/*
 * Supplies the grid dialog's cells by reading ImageGridDialogFragment's items, inflater, image
 * loader and options directly. That fragment must therefore have run setData and onActivityCreated
 * before the grid asks for views. Every element is cast to ListItem.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

public class ImageGridAdapter extends BaseAdapter {
	final ImageGridDialogFragment dialog;

	public ImageGridAdapter(ImageGridDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.items.size();
	}

	@Override
	public Object getItem(int position) {		
		return dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The row id is the ListItem's own id field, not its position.
		return ((ListItem)dialog.items.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused; only a null view causes list_item to be inflated.
		if (view == null) view = dialog.inflater.inflate(R.layout.list_item, null);
		ListItem item = (ListItem)dialog.items.get(position);
        ((TextView)view.findViewById(R.id.list_item_title)).setText(item.name);
        ImageView img = (ImageView)view.findViewById(R.id.list_item_img);
        dialog.imageLoader.displayImage(item.imageUrl, img, dialog.imageOptions, null);
        // Any nonzero checkedFlags selects the setting background. The item click listener toggles
        // bit 0, so flags 1 show that background and flags 0 show the favourite one.
        if (item.checkedFlags != 0){
        	view.setBackgroundResource(R.drawable.selectable_item_background_setting);
        }else{
        	view.setBackgroundResource(R.drawable.selectable_item_background_favourite);
        }
        return view;
	}

}
