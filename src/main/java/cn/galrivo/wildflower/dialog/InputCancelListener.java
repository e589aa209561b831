/*
 * Click handler that only dismisses the given input dialog, reporting nothing to any listener.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class InputCancelListener implements View.OnClickListener {
    final PackageInputDialog dialog;

    InputCancelListener(PackageInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
