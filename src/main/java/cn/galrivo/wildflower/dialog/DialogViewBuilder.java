/*
 * Assembles a dialog's view hierarchy from settings gathered through setters, most of which return
 * the builder for chaining. The setters only record values, and createView does all the work. It
 * first resolves colors from the theme's DialogStyle attributes, with holo dark color resources as
 * fallbacks. It then inflates the header and fills its content layout in a fixed order: message,
 * custom view, list or grid, and the button bar last. The button and divider helpers read those
 * resolved color fields, so they are only meaningful once createView has set them, and every
 * setting must be made before createView is called.
 */
package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;

public class DialogViewBuilder {
    private final Context context;
    private final DialogFragment fragment;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    /**
     * Left null, the header hides both the title text and its divider.
     */
    private CharSequence title = null;
    private CharSequence message;
    /**
     * True shows list items in a ListView and false shows them in a GridView; only one of the two
     * is ever added.
     */
    private boolean useListView = true;
    private ListAdapter listAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private View customView;
    /**
     * Position handed to setSelection on the list or grid; -1 skips that call.
     */
    private int selectedIndex;
    /**
     * The padding fields below reach the custom frame only while this is true; setCustomView
     * resets it to false.
     */
    private boolean hasCustomPadding;
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;

    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;

    /**
     * Colors from here down are overwritten by createView on every call, from the theme or the
     * holo dark defaults.
     */
    private int titleColor;
    private int titleDividerColor;
    private Drawable titleIcon;
    private int messageColor;
    private ColorStateList buttonTextColor;
    private int separatorColor;
    private int buttonColor;        // normal
    private int buttonPressedColor; // pressed
    private int buttonFocusedColor; // focused

    public DialogViewBuilder(DialogFragment fragment, Context context, LayoutInflater inflater, ViewGroup container) {
        this.fragment = fragment;
        this.context = context;
        this.container = container;
        this.inflater = inflater;
    }

    /**
     * Inflates the divider with attachToRoot false so it gets the parent's layout params, tints it
     * with separatorColor, then appends it.
     */
    private void addDivider(ViewGroup layout) {
        View divider = inflater.inflate(R.layout.fragment_dialog_divider, layout, false);
        View dividerView = divider.findViewById(R.id.dialog_divider);
        dividerView.setBackgroundDrawable(new ColorDrawable(separatorColor));
        layout.addView(divider);
    }

    private void addButtonBar(LinearLayout layout) {
        // With no button text at all, neither the bar nor its divider is added.
        if (positiveText == null && neutralText == null && negativeText == null) {
            return;
        }
        View buttonBar = inflater.inflate(R.layout.fragment_dialog_buttonbar, layout, false);
        LinearLayout parent = (LinearLayout) buttonBar.findViewById(R.id.buttonbar_root);
        View divider = buttonBar.findViewById(R.id.buttonbar_divider);
        divider.setBackgroundDrawable(new ColorDrawable(separatorColor));

        // Below API 14 the buttons are added in reverse order
        boolean addedPrevious = false;
        // addedPrevious threads through the calls: each helper returns true once any button is
        // placed, so a divider goes before every button but the first. For example, with only
        // positive and negative set on API 14 or later, positive returns true, neutral passes it
        // through, and negative gets the one divider between them.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            addedPrevious = addNegativeButton(parent, addedPrevious);
            addedPrevious = addNeutralButton(parent, addedPrevious);
            // Its result is dropped because no button follows.
            addPositiveButton(parent, addedPrevious);
        } else {
            addedPrevious = addPositiveButton(parent, addedPrevious);
            addedPrevious = addNeutralButton(parent, addedPrevious);
            addNegativeButton(parent, addedPrevious);
        }

        // The bar joins the content layout after everything else createView added.
        layout.addView(buttonBar);
    }

    /**
     * Returns addDivider unchanged when there is no positive text, and true once the button is
     * placed, which feeds the next helper's divider decision.
     */
    private boolean addPositiveButton(ViewGroup parent, boolean addDivider) {
        if (positiveText != null) {
            if (addDivider) {
                addDivider(parent);
            }
            Button positiveButton = (Button) inflater.inflate(R.layout.fragment_dialog_button, parent, false);
            positiveButton.setId(R.id.button_positive);
            positiveButton.setText(positiveText);
            positiveButton.setTextColor(buttonTextColor);
            positiveButton.setBackgroundDrawable(createButtonBackground());
            positiveButton.setOnClickListener(positiveListener);
            parent.addView(positiveButton);
            addDivider = true;
        }
        return addDivider;
    }

    /**
     * Inflated against container without attaching, so the caller decides where the header goes;
     * the header also holds the dialog_content_layout that createView fills.
     */
    private View createHeader() {
        View header = inflater.inflate(R.layout.fragment_dialog_header, container, false);
        TextView titleView = (TextView) header.findViewById(R.id.dialog_title);
        View divider = header.findViewById(R.id.dialog_title_divider);
        if (title != null) {
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            if (titleIcon != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
                // The icon sits left of the title, spaced by the dialog_inner_margin dimension.
                titleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.dialog_inner_margin));
            }
            divider.setBackgroundDrawable(new ColorDrawable(titleDividerColor));
        } else {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        return header;
    }

    /**
     * Same pattern as addPositiveButton: a divider only when a button precedes it, then true once
     * this button is placed.
     */
    private boolean addNegativeButton(ViewGroup parent, boolean addDivider) {
        if (negativeText != null) {
            if (addDivider) {
                addDivider(parent);
            }
            Button negativeButton = (Button) inflater.inflate(R.layout.fragment_dialog_button, parent, false);
            negativeButton.setId(R.id.button_negative);
            negativeButton.setText(negativeText);
            negativeButton.setTextColor(buttonTextColor);
            negativeButton.setBackgroundDrawable(createButtonBackground());
            negativeButton.setOnClickListener(negativeListener);
            parent.addView(negativeButton);
            addDivider = true;
        }
        return addDivider;
    }

    /**
     * Builds new ColorDrawables from the three button colors on each call, so every button gets
     * its own state list; those colors must already be resolved by createView.
     */
    private StateListDrawable createButtonBackground() {
        // States are matched in the order they are added, so pressed and focused go before enabled
        int[] pressed = {android.R.attr.state_pressed};
        int[] focused = {android.R.attr.state_focused};
        int[] enabled = {android.R.attr.state_enabled};

        ColorDrawable normalBGDrawable = new ColorDrawable(buttonColor);
        ColorDrawable pressedBGDrawable = new ColorDrawable((buttonPressedColor));
        ColorDrawable focusedBGDrawable = new ColorDrawable((buttonFocusedColor));

        StateListDrawable drawableList = new StateListDrawable();
        drawableList.addState(pressed, pressedBGDrawable);
        drawableList.addState(focused, focusedBGDrawable);
        drawableList.addState(enabled, normalBGDrawable);

        return drawableList;
    }

    // neutral
    private boolean addNeutralButton(ViewGroup parent, boolean addDivider) {
        if (neutralText != null) {
            if (addDivider) {
                addDivider(parent);
            }
            Button negativeButton = (Button) inflater.inflate(R.layout.fragment_dialog_button, parent, false);
            negativeButton.setId(R.id.button_neutral);
            negativeButton.setText(neutralText);
            negativeButton.setTextColor(buttonTextColor);
            negativeButton.setBackgroundDrawable(createButtonBackground());
            negativeButton.setOnClickListener(neutralListener);
            parent.addView(negativeButton);
            addDivider = true;
        }
        return addDivider;
    }

    /**
     * Returns the inflated header as the root; every other part hangs inside its
     * dialog_content_layout.
     */
    public View createView() {
        Resources res = context.getResources();
        // Theme
        int defaultTitleColor = res.getColor(R.color.holo_dark_title_color);
        int defaultTitleDividerColor = res.getColor(R.color.holo_dark_title_divider_color);
        int defaultMessageColor = res.getColor(R.color.holo_dark_message_color);
        ColorStateList defaultButtonTextColor = res.getColorStateList(R.color.holo_dark_button_text_color);
        int defaultSeparatorColor = res.getColor(R.color.holo_dark_separator_color);

        int defaultButtonColor = res.getColor(R.color.holo_dark_button_background_color_normal);
        int defaultButtonPressedColor = res.getColor(R.color.holo_dark_button_background_color_pressed);
        int defaultButtonFocusedColor = res.getColor(R.color.holo_dark_button_background_color_focused);

        Resources.Theme theme = context.getTheme();
        // R.attr.dialogStyle supplies the default style, so a theme can restyle the dialog without
        // callers passing anything.
        TypedArray a = theme.obtainStyledAttributes(null, R.styleable.DialogStyle, R.attr.dialogStyle, 0);

        titleColor = a.getColor(1, defaultTitleColor);
        titleDividerColor = a.getColor(2, defaultTitleDividerColor);
        messageColor = a.getColor(3, defaultMessageColor);
        // This overload takes no default and returns null when the attribute is unset, hence the
        // explicit fallback.
        buttonTextColor = a.getColorStateList(4);
        if (buttonTextColor == null) {
            buttonTextColor = defaultButtonTextColor;
        }
        separatorColor = a.getColor(5, defaultSeparatorColor);
        buttonColor = a.getColor(6, defaultButtonColor);
        buttonPressedColor = a.getColor(7, defaultButtonPressedColor);
        buttonFocusedColor = a.getColor(8, defaultButtonFocusedColor);
        // The array must not be read after recycle, so every value is copied into fields first.
        a.recycle();

        View header = createHeader();
        LinearLayout contentLayout = (LinearLayout) header.findViewById(R.id.dialog_content_layout);
        if (message != null) {
            boolean isHTML = false;
            // Only a leading '<' marks HTML: "<b>Hi</b>" is parsed, while " <b>Hi</b>" with a
            // leading space is shown as raw text. The length check keeps an empty message from
            // throwing in charAt, and such a message shows as an empty plain text frame.
            if (message.length() > 0 && message.charAt(0) == '<') {
                isHTML = true;
            }
            View messageFrame = inflater.inflate(R.layout.fragment_dialog_message, contentLayout, false);
            TextView messageTextView = (TextView) messageFrame.findViewById(R.id.dialog_message_content);
            messageTextView.setTextColor(messageColor);
            if (isHTML) {
                messageTextView.setText(Html.fromHtml(message.toString()));
                // Makes links in the parsed HTML respond to taps.
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                messageTextView.setText(message);
            }
            contentLayout.addView(messageFrame);
        }
        if (customView != null) {
            FrameLayout customViewFrame = (FrameLayout) inflater.inflate(R.layout.fragment_dialog_custom, contentLayout, false);
            FrameLayout customFrame = (FrameLayout) customViewFrame.findViewById(R.id.dialog_custom_frame);
            // The custom view is stretched to fill its frame on both axes.
            customFrame.addView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            if (hasCustomPadding) {
                customFrame.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
            }
            contentLayout.addView(customViewFrame);
        }
        if (listAdapter != null && useListView) {
            ListView listView = (ListView) inflater.inflate(R.layout.fragment_dialog_list, contentLayout, false);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(itemClickListener);

            // A value of -1 leaves the list at its default position.
            if (selectedIndex != -1) {
                listView.setSelection(selectedIndex);
            }
            contentLayout.addView(listView);
        }
        // Mutually exclusive with the branch above through useListView; with no adapter, neither
        // branch adds anything.
        if (listAdapter != null && !useListView) {
            GridView gridView = (GridView) inflater.inflate(R.layout.fragment_dialog_grid, contentLayout, false);
            gridView.setAdapter(listAdapter);
            gridView.setOnItemClickListener(itemClickListener);

            if (selectedIndex != -1) {
                gridView.setSelection(selectedIndex);
            }
            contentLayout.addView(gridView);
        }
        addButtonBar(contentLayout);
        return header;
    }

    /**
     * context.getText keeps any styling in the string resource; the CharSequence overload below
     * writes the same fields, so the last call wins.
     */
    public DialogViewBuilder setNegativeButton(int resourceId, View.OnClickListener listener) {
        this.negativeText = context.getText(resourceId);
        this.negativeListener = listener;
        return this;
    }

    /**
     * Clears custom padding so padding from an earlier view does not carry over.
     */
    public DialogViewBuilder setCustomView(View view) {
        this.customView = view;
        hasCustomPadding = false;
        return this;
    }

    /**
     * Pass -1 as selectedIndex to skip positioning the list or grid.
     */
    public DialogViewBuilder setListItems(ListAdapter adapter, int selectedIndex, AdapterView.OnItemClickListener itemClickListener) {
        this.listAdapter = adapter;
        this.itemClickListener = itemClickListener;
        this.selectedIndex = selectedIndex;
        return this;
    }


    public DialogViewBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogViewBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit in a chain.
     */
    public void setUseListView(boolean value) {
        this.useListView = value;
    }

    public DialogViewBuilder setPositiveButton(int resourceId, View.OnClickListener listener) {
        this.positiveText = context.getText(resourceId);
        this.positiveListener = listener;
        return this;
    }

    /**
     * A message starting with '<' is rendered as HTML by createView.
     */
    public DialogViewBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogViewBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }
}
