/*
 * Click handler that reads the input dialog's text, passes it with the dialog's code to its
 * listener when one is set, and then dismisses the dialog.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class InputConfirmListener implements View.OnClickListener {

    final PackageInputDialog dialog;

    InputConfirmListener(PackageInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = dialog.inputView.getText().toString();
        if (dialog.listener != null) {
            dialog.listener.onInputConfirmed(dialog.getCode(), text);
        }
        dialog.dismiss();
    }
}
