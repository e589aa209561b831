package cn.galrivo.wildflower.fab;

/**
 * Told which way the list attached to a FloatingActionButton is scrolling.
 */
public interface ScrollDirectionListener {
    void onScrollDown();

    void onScrollUp();
}
