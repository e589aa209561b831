/*
 * Runnable posted after a check toggle that passes the fragment's cached sub-item lists to
 * updateSelection.
 */
package cn.galrivo.wildflower.fragments;

class RefreshCheckTask implements Runnable {
    final CheckItemClickListener owner;

    RefreshCheckTask(CheckItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.updateSelection(owner.owner.subItemLists);
    }
}
