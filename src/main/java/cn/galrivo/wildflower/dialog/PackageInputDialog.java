/*
 * Shows a dialog with a caption built from the user code and a FloatLabel input, and reports the
 * typed text through InputListener. showInputDialog stores the code, title and user code in the
 * arguments. buildDialog inflates the custom view, keeps its two views in public fields that
 * InputConfirmListener reads, and wires the confirm and cancel listeners. onActivityCreated picks
 * the listener, trying the target fragment first and then the activity.
 */
package cn.galrivo.wildflower.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.customview.FloatLabel;

public class PackageInputDialog extends BaseDialogFragment {
    public static String TAG = "PackageInputDialogFragment";

    private static String CODE_KEY = "code";
    private static String TITLE_KEY = "title";
    private static String USERCODE_KEY = "usercode";

    private LayoutInflater inflator;

    public InputListener listener;

    /**
     * Both are null until buildDialog runs.
     */
    public TextView codeView;
    public FloatLabel inputView;

    final int getCode() {
        return getArguments().getInt(CODE_KEY);
    }

    public static void showInputDialog(FragmentActivity activity, int code, String title, String userCode) {
        PackageInputDialog inputDialog = new PackageInputDialog();
        Bundle args = new Bundle();
        args.putInt(CODE_KEY, code);
        args.putString(TITLE_KEY, title);
        args.putString(USERCODE_KEY, userCode);
        inputDialog.setArguments(args);
        inputDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private String getTitle() {
        return getArguments().getString(TITLE_KEY);
    }

    private String getUserCode() {
        return getArguments().getString(USERCODE_KEY);
    }

    @Override
    public DialogViewBuilder buildDialog(DialogViewBuilder builder) {
        builder.setTitle(getTitle());
        // Fetches the activity's inflater itself in case onActivityCreated has not run yet.
        if (inflator == null) {
            inflator = getActivity().getLayoutInflater();
        }
        // Inflated with no parent; the builder then puts it in a frame with MATCH_PARENT layout
        // params.
        View customView = inflator.inflate(R.layout.layout_dialog_package_input, null);

        codeView = (TextView) customView.findViewById(R.id.text_usercode);
        inputView = (FloatLabel) customView.findViewById(R.id.editText_name);

        // A user code of "42" shows as "CODE:42", and a missing one shows as "CODE:null".
        codeView.setText(String.format("CODE:%s", getUserCode()));

        builder.setCustomView(customView);
        // The confirm label goes in the negative slot and cancel in the positive slot, so on API
        // 14 or later cancel is drawn first.
        builder.setNegativeButton(R.string.btn_confirm, new InputConfirmListener(this));
        builder.setPositiveButton(R.string.btn_cancel, new InputCancelListener(this));
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflator = getActivity().getLayoutInflater();

        Fragment targetFragment = getTargetFragment();
        // With no implementing target fragment or activity, listener stays null and confirm only
        // dismisses.
        if (targetFragment != null && targetFragment instanceof InputListener) {
            listener = (InputListener) targetFragment;
        } else if (getActivity() instanceof InputListener) {
            listener = (InputListener) getActivity();
        }
    }

}
