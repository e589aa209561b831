/*
 * Click handler that reports a positive choice, with the dialog's requestCode, to
 * MessageDialogFragment's callback. It then dismisses the dialog whether or not a callback was
 * found.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class MessageDialogPositiveListener implements View.OnClickListener {
	final MessageDialogFragment dialog;

    MessageDialogPositiveListener( MessageDialogFragment dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        ButtonClickListener callback = dialog.getCallback();
        if ( callback != null ) callback.onPositive( dialog.requestCode );
        dialog.dismiss();
    }
}
