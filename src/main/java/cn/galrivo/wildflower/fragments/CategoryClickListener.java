/*
 * Click handler for the category list. It records the clicked category in MenuFragment, loads that
 * category's sub-items, refreshes both lists and tells the activity.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.database.ListItem;

import java.util.ArrayList;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment owner;

    CategoryClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing when the fragment is detached or hosted by another activity type, since
        // onCategorySelected exists only on GuideUIActivity.
        if (owner.getActivity() == null || !(owner.getActivity() instanceof GuideUIActivity)) {
            return;
        }

        GuideUIActivity wildflowerActivity = (GuideUIActivity)owner.getActivity();
        CategoryAdapter adapter = (CategoryAdapter)owner.categoryListView.getAdapter();
        owner.currentCategory = (ListItem)adapter.getItem(position);
        owner.subItems = (ArrayList)owner.subItemLists.get(owner.currentCategory.id);

        // Sub-item lists are cached by category id in subItemLists, so the database is queried
        // only on the first click of each category.
        if (owner.subItems == null) {
            owner.subItems = owner.database.queryMenus(owner.currentCategory.id);
            owner.subItemLists.put(owner.currentCategory.id, owner.subItems);
        }

        owner.selectedCategoryPosition = position;
        // Redraws the category list so CategoryAdapter picks up the new selectedCategoryPosition
        // highlight.
        adapter.notifyDataSetChanged();

        SelectedItemsAdapter selectedItemsAdapter = (SelectedItemsAdapter)owner.subItemListView.getAdapter();
        selectedItemsAdapter.setItems(owner.subItems);
        selectedItemsAdapter.notifyDataSetChanged();

        wildflowerActivity.onCategorySelected();
    }
}
