/*
 * Shows a dialog with an optional title, a message and up to two buttons, all read from the
 * arguments that MessageDialogBuilder writes under the static keys. configure adds each part only
 * when its text is non-empty, and the button listeners report back through getCallback.
 * requestCode is resolved once in onActivityCreated. It is then passed to both button callbacks
 * and, when the dialog is cancelled, to the DismissListener.
 */
package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class MessageDialogFragment extends BaseDialogFragment {

	/**
	 * Keys read by the getters below; the title and button keys hold the same strings as
	 * ImageDialogFragment's.
	 */
	protected static String messageKey = "message";
	protected static String titleKey = "title";
	protected static String positiveKey = "positive_button";
	protected static String negativeKey = "negative_button";
	
	/**
	 * Identifier passed to callbacks; it is 0 unless a target fragment or a request code argument
	 * supplies one.
	 */
	protected int requestCode;
	
    /**
     * Passes this class to MessageDialogBuilder along with the context and fragment manager.
     */
    public static MessageDialogBuilder builder(Context context, FragmentManager fragmentManager) {
        return new MessageDialogBuilder(context, fragmentManager, MessageDialogFragment.class);
    }

    @Override
    protected DialogViewBuilder configure(DialogViewBuilder builder ) {
        String title = getTitle();
        if ( !TextUtils.isEmpty( title ) ) builder.setTitle( title );

        CharSequence message = getMessage();
        // A null or empty message leaves the builder without a message.
        if ( !TextUtils.isEmpty( message ) ) builder.setMessage( message );

        String positive = getPositiveText();
        if ( !TextUtils.isEmpty( positive ) )
            builder.setNegativeButton( positive, new MessageDialogPositiveListener( this ) );

        String negative = getNegativeText();
        if ( !TextUtils.isEmpty( negative ) )
            builder.setPositiveButton( negative, new MessageDialogNegativeListener( this ) );

        return builder;
    }
       
    protected CharSequence getMessage() {
        return getArguments().getCharSequence(messageKey);
    }

    protected String getTitle() {
        return getArguments().getString( titleKey );
    }

    protected String getPositiveText() {
        return getArguments().getString( positiveKey );
    }

    protected String getNegativeText() {
        return getArguments().getString( negativeKey );
    }

    /**
     * When a target fragment is set, it is the only candidate: if it does not implement
     * ButtonClickListener, the result is null and the activity is not consulted.
     */
    protected ButtonClickListener getCallback() {
        Fragment targetFragment = getTargetFragment();
        if ( targetFragment != null ) {
            if ( targetFragment instanceof ButtonClickListener )
                return (ButtonClickListener) targetFragment;
        } else {
            if ( getActivity() instanceof ButtonClickListener )
                return (ButtonClickListener) getActivity();
        }

        return null;
    }

    /**
     * Mirrors getCallback for DismissListener; a null result makes onCancel skip the notification.
     */
    protected DismissListener getCancelListener() {
        Fragment targetFragment = getTargetFragment();
        if ( targetFragment != null ) {
            if ( targetFragment instanceof DismissListener )
                return (DismissListener) targetFragment;
        } else {
            if ( getActivity() instanceof DismissListener )
                return (DismissListener) getActivity();
        }

        return null;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // For example, a target set with request code 7 gives 7; with no target and arguments
        // lacking the key, the code is 0.
        if ( getTargetFragment() != null ) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle args = getArguments();
            if ( args != null )
                requestCode = args.getInt( DialogFragmentBuilder.requestCodeKey, 0 );
        }
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        super.onCancel( dialog );

        // Only cancellation reaches here, not the buttons' dismiss calls, so the DismissListener
        // hears only about back-press or outside-touch closes.
        DismissListener listener = getCancelListener();
        if ( listener != null )
            listener.onDismiss( requestCode );
    }
}
