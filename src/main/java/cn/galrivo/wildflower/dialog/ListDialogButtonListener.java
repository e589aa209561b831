package cn.galrivo.wildflower.dialog;

import android.view.View;

class ListDialogButtonListener implements View.OnClickListener {
	final ListDialogFragment2 dialog;

    ListDialogButtonListener( ListDialogFragment2 dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {        
        // Dismisses first, then reports onAction with the request code if setData supplied a
        // listener.
        dialog.dismiss();
        if (dialog.dismissListener != null){
        	dialog.dismissListener.onAction(dialog.requestCode);
        }        
    }
}
