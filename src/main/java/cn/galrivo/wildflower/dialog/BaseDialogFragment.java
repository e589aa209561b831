package cn.galrivo.wildflower.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrivo.wildflower.R;

/**
 * Base of the app's dialogs: a dialog in the SDL_Dialog style whose whole view is assembled by a
 * DialogViewBuilder. Subclasses fill the builder by overriding configure or buildDialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SDL_Dialog);
        // Touches outside close the dialog only when the arguments ask for it.
        Bundle args = getArguments();
        if (args != null) {
            dialog.setCanceledOnTouchOutside(args.getBoolean(DialogFragmentBuilder.CANCELABLE_ON_TOUCH_OUTSIDE_KEY));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildDialog(new DialogViewBuilder(this, getActivity(), inflater, container)).createView();
    }

    /**
     * Fills the builder with title, message, content and buttons; by default through configure.
     */
    public DialogViewBuilder buildDialog(DialogViewBuilder builder) {
        return configure(builder);
    }

    protected DialogViewBuilder configure(DialogViewBuilder builder) {
        return builder;
    }
}
