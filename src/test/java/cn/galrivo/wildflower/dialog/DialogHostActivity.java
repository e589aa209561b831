/*
 * A bare FragmentActivity that implements all six dialog callback interfaces, so the dialogs shown
 * over it can deliver their callbacks to it. Each callback appends one line to calls in arrival
 * order, and the tests compare that list with the sequence they expect.
 */
package cn.galrivo.wildflower.dialog;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** A screen that shows the app's dialogs and records what reaches it. */
public class DialogHostActivity extends FragmentActivity
        implements ButtonClickListener, DismissListener, SelectionListener, InputListener, ActionListener {
    /**
     * This field is package-private so DialogsTest can read it. Each line is the event name, the
     * request code, then any arguments, separated by single spaces, so an empty item leaves two
     * spaces.
     */
    final List<String> calls = new ArrayList<String>();

    @Override public void onPositive(int code) { calls.add("positive " + code); }
    @Override public void onNegative(int code) { calls.add("negative " + code); }
    @Override public void onDismiss(int code) { calls.add("dismiss " + code); }
    @Override public void onSelected(int code, String item, int which) { calls.add("selected " + code + " " + item + " " + which); }
    @Override public void onInputConfirmed(int code, String item) { calls.add("input " + code + " " + item); }
    @Override public void onAction(int code) { calls.add("action " + code); }
}
