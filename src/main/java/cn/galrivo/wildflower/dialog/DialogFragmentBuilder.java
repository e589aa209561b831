package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the dialog builders. The subclass writes its values into the arguments bundle; show()
 * creates the dialog fragment with them and shows it. The request code goes into the arguments
 * under requestCodeKey.
 */
public abstract class DialogFragmentBuilder {
    public static String requestCodeKey = "request_code";
    /** Arguments key of the boolean that lets a touch outside the dialog cancel it. */
    public static String CANCELABLE_ON_TOUCH_OUTSIDE_KEY = "cancelable_on_touch_outside";

    protected final Context context;
    protected final FragmentManager fragmentManager;
    protected final Class fragmentClass;

    private int requestCode = 0;
    private boolean cancelable = true;
    private static final String TAG = "dialog";

    public DialogFragmentBuilder(Context context, FragmentManager fragmentManager, Class fragmentClass) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.fragmentClass = fragmentClass;
    }

    protected abstract DialogFragmentBuilder self();

    protected DialogFragmentBuilder asBuilder() {
        return self();
    }

    /**
     * The dialog's arguments. Subclasses override this or buildArguments.
     */
    protected Bundle createBundle() {
        return buildArguments();
    }

    protected Bundle buildArguments() {
        return new Bundle();
    }

    public DialogFragmentBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    /**
     * A cancelable dialog closes on back and on a touch outside it.
     */
    public DialogFragmentBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public DialogFragment show() {
        Bundle args = createBundle();
        args.putBoolean(CANCELABLE_ON_TOUCH_OUTSIDE_KEY, cancelable);
        args.putInt(requestCodeKey, requestCode);
        DialogFragment fragment = (DialogFragment) Fragment.instantiate(context, fragmentClass.getName(), args);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, TAG);
        return fragment;
    }
}
