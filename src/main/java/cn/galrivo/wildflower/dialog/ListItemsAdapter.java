/*
 * Adapter that shows the list dialog's strings as one text row each, using the position as the
 * item id.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galrivo.wildflower.R;

public class ListItemsAdapter extends BaseAdapter {
    final ListDialogFragment dialog;
    private String[] items;

    public ListItemsAdapter(ListDialogFragment dialog) {
        this.dialog = dialog;
        // The array is read once here; getCount throws if the arguments held no items.
        this.items = dialog.getItems();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when given one; inflating needs dialog.inflater, which
        // onActivityCreated sets.
        if (view == null) {
            view = dialog.inflater.inflate(R.layout.layout_dialog_element_list, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.dialog_list_item);
        textView.setText(items[i]);
        return view;
    }
}
