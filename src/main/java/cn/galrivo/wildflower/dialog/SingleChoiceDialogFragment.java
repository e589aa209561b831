/*
 * Shows a titled list of radio rows with one preselected and reports the choice through
 * SelectionListener. showSingleChoiceDialog stores the checked position, code, title and items in
 * the arguments, which the getters read back. buildDialog gives the builder a SingleChoiceAdapter,
 * a SingleChoiceItemListener for row clicks and a cancel button. onActivityCreated fills the
 * inflater and listener those helpers read, and selectionMade is shared with the adapter.
 */
package cn.galrivo.wildflower.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import cn.galrivo.wildflower.R;

public class SingleChoiceDialogFragment extends BaseDialogFragment {
    /**
     * Same tag value as ListDialogFragment's.
     */
    public static String TAG = "list";

    private static String CHECKED_KEY = "checked";
    private static String CODE_KEY = "code";
    private static String TITLE_KEY = "title";
    private static String ITEMS_KEY = "items";

    LayoutInflater inflater;
    SelectionListener listener;
    /**
     * Set by the adapter when a radio is tapped and cleared as that choice is reported.
     */
    boolean selectionMade = false;

    final int getCode() {
        return getArguments().getInt(CODE_KEY);
    }

    public static void showSingleChoiceDialog(FragmentActivity activity,
                                              int code, String title, String[] items, int checked) {
        SingleChoiceDialogFragment listDialog = new SingleChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putInt(CHECKED_KEY, checked);
        args.putInt(CODE_KEY, code);
        args.putString(TITLE_KEY, title);
        args.putStringArray(ITEMS_KEY, items);
        listDialog.setArguments(args);
        listDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private String getTitle() {
        return getArguments().getString(TITLE_KEY);
    }

    /**
     * Reads 0 if the arguments hold no checked value.
     */
    final int getChecked() {
        return getArguments().getInt(CHECKED_KEY);
    }

    final String[] getItems() {
        return getArguments().getStringArray(ITEMS_KEY);
    }

    @Override
    public DialogViewBuilder buildDialog(DialogViewBuilder builder) {
        builder.setTitle(getTitle());
        // The 0 here only positions the list at its first row; the checked radio comes from
        // getChecked.
        builder.setListItems(new SingleChoiceAdapter(this), 0, new SingleChoiceItemListener(this));
        builder.setNegativeButton(R.string.btn_cancel, new SingleChoiceCancelListener(this));
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = getActivity().getLayoutInflater();

        // A target fragment implementing SelectionListener wins over the activity; with neither,
        // listener stays null and choices are not reported or dismissed.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null && targetFragment instanceof SelectionListener) {
            listener = (SelectionListener) targetFragment;
        } else if (getActivity() instanceof SelectionListener) {
            listener = (SelectionListener) getActivity();
        }
    }

}
