/*
 * Callback receiving the confirmed text along with the dialog's code.
 */
package cn.galrivo.wildflower.dialog;

public interface InputListener {
    void onInputConfirmed(int code, String item);
}
