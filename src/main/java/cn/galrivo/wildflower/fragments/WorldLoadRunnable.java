/*
 * Runnable that calls loadPlants on the owning FlowerWorldFragment; onResume posts it.
 */
package cn.galrivo.wildflower.fragments;

class WorldLoadRunnable implements Runnable {
    final FlowerWorldFragment owner;

    WorldLoadRunnable(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.loadPlants();
    }
}
