/*
 * Click handler for the single-choice dialog's cancel button that only dismisses it, reporting no
 * choice.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class SingleChoiceCancelListener implements View.OnClickListener {
    final SingleChoiceDialogFragment dialog;

    SingleChoiceCancelListener(SingleChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
