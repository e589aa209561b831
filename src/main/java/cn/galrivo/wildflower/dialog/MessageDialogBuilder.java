/*
 * Collects a message dialog's title, message and button labels and packs them into an arguments
 * bundle under MessageDialogFragment's keys. Resource-id setters resolve their text through the
 * context right away. createBundle adds a close label as the positive button when no button text
 * was given. self and the setRequestCode override keep chained calls typed as this builder.
 */
package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.galrivo.wildflower.R;

public class MessageDialogBuilder extends DialogFragmentBuilder {
    private String title = null;
    private CharSequence message;
    private String positiveText;
    private String negativeText;

    /**
     * While true, createBundle supplies the close label if neither button text is set.
     */
    private boolean useDefaultPositive = true;

    protected MessageDialogBuilder(Context context, FragmentManager fragmentManager, Class cls) {
        super(context, fragmentManager, cls);
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected Bundle createBundle() {
        // With only setNegativeText called, no default positive is added; with neither called,
        // positive becomes the dialog_close string.
        if (useDefaultPositive && positiveText == null && negativeText == null) {
            positiveText = context.getString(R.string.dialog_close);
        }
        Bundle args = new Bundle();
        // The message goes in as a CharSequence and keeps styling from getText, while the title
        // and button labels are plain strings.
        args.putCharSequence(MessageDialogFragment.messageKey, message);
        args.putString(MessageDialogFragment.titleKey, title);
        args.putString(MessageDialogFragment.positiveKey, positiveText);
        args.putString(MessageDialogFragment.negativeKey, negativeText);
        return args;
    }

    public MessageDialogBuilder setTitle(int resource) {
        this.title = context.getString(resource);
        return this;
    }

    public MessageDialogBuilder setMessage(int resource) {
        this.message = context.getText(resource);
        return this;
    }

    @Override
    protected MessageDialogBuilder self() {
        return this;
    }

    public MessageDialogBuilder setPositiveText(int resource) {
        this.positiveText = context.getString(resource);
        return this;
    }

    public MessageDialogBuilder setNegativeText(int resource) {
        this.negativeText = context.getString(resource);
        return this;
    }

    /**
     * Returns this builder's own type, so the chain can go on with its setters.
     */
    @Override
    public MessageDialogBuilder setRequestCode(int requestCode) {
        super.setRequestCode(requestCode);
        return this;
    }
}
