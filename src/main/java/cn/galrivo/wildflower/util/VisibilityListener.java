package cn.galrivo.wildflower.util;

/**
 * Told when the watched screen becomes visible and when it is hidden again.
 */
public interface VisibilityListener {
    void onVisible();

    void onHidden();
}
