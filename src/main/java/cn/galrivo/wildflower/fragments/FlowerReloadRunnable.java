/*
 * Runnable that calls reloadItems on the owning PlanListFragment when a handler runs it.
 */
package cn.galrivo.wildflower.fragments;

class FlowerReloadRunnable implements Runnable {
    final PlanListFragment owner;

    FlowerReloadRunnable(PlanListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.reloadItems();
    }
}
