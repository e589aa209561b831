/*
 * Click handler that reports a negative choice, with the dialog's requestCode, to
 * ImageDialogFragment's callback. It then dismisses the dialog even when no callback is found.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class ImageDialogNegativeListener implements View.OnClickListener {
	final ImageDialogFragment dialog;

    ImageDialogNegativeListener( ImageDialogFragment dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        ButtonClickListener callback = dialog.getCallback();
        if ( callback != null ) callback.onNegative( dialog.requestCode );
        dialog.dismiss();
    }
}
