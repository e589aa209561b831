/*
 * Click handler that reports a positive choice, with the dialog's requestCode, to
 * ImageDialogFragment's callback. It then dismisses the dialog even when no callback is found.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class ImageDialogPositiveListener implements View.OnClickListener {
	final ImageDialogFragment dialog;

    ImageDialogPositiveListener( ImageDialogFragment dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        ButtonClickListener callback = dialog.getCallback();
        if ( callback != null ) callback.onPositive( dialog.requestCode );
        dialog.dismiss();
    }
}
