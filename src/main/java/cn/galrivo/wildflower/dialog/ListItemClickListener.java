/*
 * Item-click handler that reports the tapped row's string and position with the dialog's code,
 * then dismisses; with no listener set, the tap is ignored and the dialog stays open.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialogFragment dialog;

    ListItemClickListener(ListDialogFragment dialog) {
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
