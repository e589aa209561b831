/*
 * Shows a titled list of strings and reports the tapped row through SelectionListener.
 * showListDialog packs the code, title, items and a cancel-on-outside-touch flag into the
 * arguments, and every getter reads back from there. buildDialog hands the builder a
 * ListItemsAdapter and a ListItemClickListener, which read this fragment's inflater, listener and
 * items. onActivityCreated fills the inflater and listener that those helpers use.
 */
package cn.galrivo.wildflower.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

public class ListDialogFragment extends BaseDialogFragment {
    /**
     * Same tag value as SingleChoiceDialogFragment's.
     */
    public static String TAG = "list";
    private static String CODE_KEY = "code";
    private static String TITLE_KEY = "title";
    private static String ITEMS_KEY = "items";
    LayoutInflater inflater;
    SelectionListener listener;

    final int getCode() {
        return getArguments().getInt(CODE_KEY);
    }

    public static void showListDialog(FragmentActivity activity,
                                      int code, String title, String[] items) {
        ListDialogFragment listDialog = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putInt(CODE_KEY, code);
        args.putString(TITLE_KEY, title);
        args.putStringArray(ITEMS_KEY, items);
        args.putBoolean(DialogFragmentBuilder.CANCELABLE_ON_TOUCH_OUTSIDE_KEY, true);
        listDialog.setArguments(args);
        listDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private String getTitle() {
        return getArguments().getString(TITLE_KEY);
    }

    final String[] getItems() {
        return getArguments().getStringArray(ITEMS_KEY);
    }

    @Override
    public DialogViewBuilder buildDialog(DialogViewBuilder builder) {
        builder.setTitle(getTitle());
        // Selected index 0 positions the list at its first row.
        builder.setListItems(new ListItemsAdapter(this), 0, new ListItemClickListener(this));
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = getActivity().getLayoutInflater();

        // A target fragment implementing SelectionListener wins over the activity; if neither
        // implements it, listener stays null and taps neither report nor dismiss.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null && targetFragment instanceof SelectionListener) {
            listener = (SelectionListener) targetFragment;
        } else if (getActivity() instanceof SelectionListener) {
            listener = (SelectionListener) getActivity();
        }
    }

}
