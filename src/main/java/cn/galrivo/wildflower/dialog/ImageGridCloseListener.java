/*
 * Close-button handler that first dismisses the grid dialog. Then, if setData supplied an
 * ActionListener, it calls that listener's onAction with the dialog's requestCode.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;

class ImageGridCloseListener implements View.OnClickListener {
	final ImageGridDialogFragment dialog;

    ImageGridCloseListener( ImageGridDialogFragment dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {        
        dialog.dismiss();
        if (dialog.dismissListener != null){
        	dialog.dismissListener.onAction(dialog.requestCode);
        }        
    }
}
