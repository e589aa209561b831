/*
 * Toggles a sub-item's check mark and passes the change upward: first to the item's flag, then to
 * the current category's bit mask and text, then to the matching main entry's bit mask and text.
 * Bit positions come from list positions, so the sub-item at position 3 sets bit 1 << 3 = 8 on the
 * category. Both adapters are redrawn, and a full selection refresh is posted to the handler.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ListItem;

class CheckItemClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment owner;

    CheckItemClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        SelectedItemsAdapter adapter = (SelectedItemsAdapter)owner.subItemListView.getAdapter();
        ListItem selected = (ListItem)adapter.getItem(position);
        ImageView checkMarkView = (ImageView)((ImageView)view.findViewById(R.id.selected_item_select));

        if (selected.selectedFlags != 0) {
            checkMarkView.setVisibility(View.GONE);
            selected.selectedFlags = 0;
            owner.currentCategory.selectedFlags &= ~(1 << position);
            // Removes the name and its trailing space whether it follows the '>' prefix or an
            // earlier name; for example, removing B from '>A B ' gives '>A '.
            owner.currentCategory.selectedText = owner.currentCategory.selectedText.replace(">" + selected.name + " ", ">").replace(" " + selected.name + " ", " ");
        } else {
            checkMarkView.setVisibility(View.VISIBLE);
            selected.selectedFlags = 1;
            owner.currentCategory.selectedFlags |= 1 << position;
            owner.currentCategory.selectedText += selected.name + " ";
        }

        CategoryAdapter categoryAdapter = (CategoryAdapter)owner.categoryListView.getAdapter();
        categoryAdapter.notifyDataSetChanged();

        // Find the main entry the current category belongs to, falling back to the first one
        int i = owner.mainAdapter.getCount() - 1;

        // Scans from the last main entry downward and stops at the first id equal to parentId; if
        // none matches, i ends at -1 and is clamped to 0.
        while (i >= 0) {
            long id = owner.mainAdapter.getItemId(i);

            if (owner.currentCategory.parentId == id) {
                break;
            } else {
                --i;
            }
        }

        i = i < 0 ? 0 : i;

        ListItem listItem = (ListItem)owner.mainAdapter.getItem(i);

        if (owner.currentCategory.selectedFlags != 0) {
            listItem.selectedFlags |= 1 << owner.selectedCategoryPosition;
            // Removes any earlier copy of the category name before appending it, so the name is
            // not listed twice.
            listItem.selectedText = listItem.selectedText.replace(">" + owner.currentCategory.name + " ", ">").replace(" " + owner.currentCategory.name + " ", " ");
            listItem.selectedText += owner.currentCategory.name + " ";
        } else {
            listItem.selectedFlags &= ~(1 << owner.selectedCategoryPosition);
            listItem.selectedText = listItem.selectedText.replace(">" + owner.currentCategory.name + " ", ">").replace(" " + owner.currentCategory.name + " ", " ");
        }

        owner.mainAdapter.notifyDataSetChanged();
        owner.handler.post(new RefreshCheckTask(this));
    }
}
