/*
 * Callback that reports a dismissal together with an integer code.
 */
package cn.galrivo.wildflower.dialog;

public interface DismissListener {
    void onDismiss(int code);
}
