/*
 * Callback for positive and negative button clicks, each carrying an integer code.
 */
package cn.galrivo.wildflower.dialog;

public interface ButtonClickListener {
    void onPositive(int code);

    void onNegative(int code);
}
