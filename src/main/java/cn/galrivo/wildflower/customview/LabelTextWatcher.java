/*
 * Drives a FloatLabel's label from its text: the label is shown when text first appears and hidden
 * when the text becomes empty.
 */
package cn.galrivo.wildflower.customview;

import android.text.Editable;
import android.text.TextWatcher;

class LabelTextWatcher implements TextWatcher {

	final FloatLabel label;

	LabelTextWatcher(FloatLabel label) {
		this.label = label;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			// labelShowing stops the animation from replaying on every keystroke, so it fires only
			// when the text switches between empty and non-empty.
			if (label.labelShowing) {
				label.labelAnimator.hideLabel(label.labelView);
				label.labelShowing = false;
			}
		} else if (!label.labelShowing) {
			label.labelShowing = true;
			label.labelAnimator.showLabel(label.labelView);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
