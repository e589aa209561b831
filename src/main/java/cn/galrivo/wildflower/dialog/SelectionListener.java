/*
 * Callback reporting a chosen item's text and position with the dialog's code.
 */
package cn.galrivo.wildflower.dialog;

public interface SelectionListener {
    void onSelected(int code, String item, int which);
}
