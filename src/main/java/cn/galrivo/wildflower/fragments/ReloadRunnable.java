/*
 * Runnable that calls reloadPlants on the owning PlantListFragment; onResume posts it.
 */
package cn.galrivo.wildflower.fragments;

class ReloadRunnable implements Runnable {
    final PlantListFragment owner;

    ReloadRunnable(PlantListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.reloadPlants();
    }
}
