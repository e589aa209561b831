package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galrivo.wildflower.R;

/**
 * A text field whose hint floats up as a small label above it once text is entered, and fades
 * away when the text is emptied. The label and hint come from android:hint.
 */
public class FloatLabel extends FrameLayout {
	boolean labelShowing = false;
	LabelAnimator labelAnimator;
	View labelView;
	private EditText editText;

	public FloatLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		CharSequence hint = a.getText(0);
		a.recycle();

		TextView label = new TextView(context);
		label.setText(hint);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		label.setTextColor(getResources().getColor(R.color.actionbar_background));
		// Hidden until there is text.
		label.setAlpha(0f);
		labelView = label;
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		editText.setHint(hint);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		addView(editText, params);

		labelAnimator = new FadeLabelAnimator(this);
		editText.addTextChangedListener(new LabelTextWatcher(this));
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
	}
}
