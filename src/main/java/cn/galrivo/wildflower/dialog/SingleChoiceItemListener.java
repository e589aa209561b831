/*
 * Row-click handler that reports the clicked row's string and position with the dialog's code,
 * then dismisses; with no listener, clicks do nothing. Unlike the adapter's radio path, it passes
 * the item text.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceItemListener implements AdapterView.OnItemClickListener {

    final SingleChoiceDialogFragment dialog;

    SingleChoiceItemListener(SingleChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (dialog.listener != null) {
            dialog.listener.onSelected(dialog.getCode(), dialog.getItems()[i], i);
            dialog.dismiss();
        }
    }
}
