/*
 * Callback that reports an action by a single integer code.
 */
package cn.galrivo.wildflower.dialog;

public interface ActionListener {
    void onAction(int code);
}
