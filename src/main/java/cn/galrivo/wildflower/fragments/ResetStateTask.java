/*
 * Runnable that clears every selection held by the fragment: flags and text on main entries, flags
 * and text on every cached category list, and flags on every cached sub-item list. Cleared text
 * becomes '>', the prefix that the check handlers strip names after. It then posts
 * ClearSelectionTask so the fragment redraws with an empty selection map.
 */
package cn.galrivo.wildflower.fragments;

import cn.galrivo.wildflower.database.ListItem;

import java.util.ArrayList;

class ResetStateTask implements Runnable {
    final ResetSelectionAction owner;

    ResetStateTask(ResetSelectionAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int size = owner.fragment.mainItems.size();

        for (int i = 0; i < size; ++i) {
            ListItem item = (ListItem) owner.fragment.mainItems.get(i);

            if (item.selectedFlags != 0) {
                item.selectedFlags = 0;
                item.selectedText = ">";
            }
        }

        size = owner.fragment.categoryLists.size();

        for (int i = 0; i < size; ++i) {
            ArrayList items = (ArrayList) owner.fragment.categoryLists.valueAt(i);

            for (Object o : items) {
                ListItem item = (ListItem) o;

                if (item.selectedFlags != 0) {
                    item.selectedFlags = 0;
                    item.selectedText = ">";
                }
            }
        }

        size = owner.fragment.subItemLists.size();

        for (int i = 0; i < size; ++i) {
            ArrayList items = (ArrayList) owner.fragment.subItemLists.valueAt(i);

            // Only flags are reset here, since sub-item rows are drawn from their flags, names and
            // images alone.
            for (Object o : items) {
                ListItem item = (ListItem) o;

                if (item.selectedFlags != 0) {
                    item.selectedFlags = 0;
                }
            }
        }

        owner.fragment.handler.post(new ClearSelectionTask(this));
    }
}
