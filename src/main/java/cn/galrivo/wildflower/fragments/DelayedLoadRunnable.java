package cn.galrivo.wildflower.fragments;

/**
 * Wraps loadPlants for the delayed post in onRefresh().
 */
class DelayedLoadRunnable implements Runnable {
    final FlowerWorldFragment owner;

    DelayedLoadRunnable(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.loadPlants();
    }
}
