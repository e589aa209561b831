/*
 * Pages through quiz questions, building each page from image_options_layout2 with the question
 * image and four radio options. Once a question's selected value is above zero, its page shows the
 * right or wrong badge, highlights the correct option and disables all four buttons. Checking an
 * option updates the activity's answered and correct counters, plays the slide animation, and
 * attaches AnswerAnimationListener to it; that listener refreshes the labels and moves on to the
 * next question.
 */
package cn.galrivo.wildflower.activity;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.ChoiceItem;

class QuestionPagerAdapter extends PagerAdapter implements CompoundButton.OnCheckedChangeListener {
	final ExaminationActivity activity;
	ArrayList questions;
	private LayoutInflater inflater;
	private Context context;

	QuestionPagerAdapter(ExaminationActivity activity, ArrayList questions,
			Context context) {
		this.activity = activity;
		this.questions = questions;
		this.inflater = activity.getLayoutInflater();
		this.context = context;
	}

	public int getCount() {
		return this.questions.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View v = this.inflater.inflate(R.layout.image_options_layout2,
				container, false);
		assert v != null;
		ImageView quesImg = (ImageView) v.findViewById(R.id.theImage);
		Question ques = (Question) this.questions.get(position);

		// The image comes from the choice at selectedIndex, so that index must be set before the
		// page is built; the initial -1 would fail the list lookup.
		activity.imageLoader.displayImage(
				((ChoiceItem) ques.choices.get(ques.selectedIndex)).path,
				quesImg, this.activity.displayOptions,
				new ImageErrorToastListener(this));

		// The badge view is kept on the question so that onCheckedChanged can reach it for the
		// same page.
		ques.imageView = ((ImageView) v.findViewById(R.id.correctImage));
		// Rebuilding a page for an answered question restores its badge: for example, selected 3
		// with correctAnswer 3 shows the correct drawable.
		if (ques.selected > 0) {
			if (ques.selected == ques.correctAnswer) {
				ques.imageView.setImageResource(R.drawable.correctanswer);
			} else {
				ques.imageView.setImageResource(R.drawable.wronganswer);
			}

			ques.imageView.setVisibility(View.VISIBLE);
		} else {
			ques.imageView.setVisibility(View.GONE);
		}

		RadioButton rb = (RadioButton) v.findViewById(R.id.op1);
		ques.optionButtons[0] = rb;
		rb = (RadioButton) v.findViewById(R.id.op2);
		ques.optionButtons[1] = rb;
		rb = (RadioButton) v.findViewById(R.id.op3);
		ques.optionButtons[2] = rb;
		rb = (RadioButton) v.findViewById(R.id.op4);
		ques.optionButtons[3] = rb;

		for (int i = 0; i < 4; i++) {
			ques.optionButtons[i].setText(ques.optionTexts[i]);
			// Each button is checked before this adapter is attached to it as listener later in
			// the loop, so restoring an answered page does not count the answer again.
			if (ques.selected > 0) {
				if (ques.optionValues[i] == ques.selected) {
					ques.optionButtons[i].setChecked(true);
				}

				if (ques.optionValues[i] == ques.correctAnswer) {
					ques.optionButtons[i].setTextColor(-13382605);
					TextPaint tp = ques.optionButtons[i].getPaint();
					tp.setFakeBoldText(true);
					tp.setUnderlineText(true);
				} else {
					ques.optionButtons[i].setTextColor(-14211289);
					TextPaint tp = ques.optionButtons[i].getPaint();
					tp.setFakeBoldText(false);
					tp.setUnderlineText(false);
				}

				ques.optionButtons[i].setEnabled(false);
			} else {
				ques.optionButtons[i].setEnabled(true);
			}

			ques.optionButtons[i]
					.setOnCheckedChangeListener(QuestionPagerAdapter.this);
			ques.optionButtons[i].setTag(ques);
		}

		container.addView(v, 0);

		return v;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public boolean isViewFromObject(View v, Object object) {
		return v.equals(object);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	/**
	 * Only checks count: a button turning unchecked fires with isChecked false and is ignored.
	 * Each check adds one to answeredCount before the question is read from the tag.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.answeredCount += 1;
			Question ques = (Question) buttonView.getTag();
			if (ques != null) {
				int id = buttonView.getId();
				// The pressed button's id chooses which option value becomes the answer; for
				// example, op3 sets selected to optionValues[2].
				switch (id) {
				case R.id.op1:
					ques.selected = ques.optionValues[0];
					break;
				case R.id.op2:
					ques.selected = ques.optionValues[1];
					break;
				case R.id.op3:
					ques.selected = ques.optionValues[2];
					break;
				case R.id.op4:
					ques.selected = ques.optionValues[3];
				}

				ques.imageView.setVisibility(View.VISIBLE);
				// correctCount rises only when the chosen value equals correctAnswer; both
				// branches show the badge at 0.9 alpha and play the same slide animation.
				if (ques.selected == ques.correctAnswer) {
					ques.imageView.setImageResource(R.drawable.correctanswer);
					ques.imageView.setAlpha(0.9f);
					ques.imageView.startAnimation(this.activity.slideAnimation);
					this.activity.correctCount += 1;
				} else {
					ques.imageView.setImageResource(R.drawable.wronganswer);
					ques.imageView.setAlpha(0.9f);
					ques.imageView.startAnimation(this.activity.slideAnimation);
				}

				for (int i = 0; i < 4; i++) {
					ques.optionButtons[i].setText(ques.optionTexts[i]);
					if (ques.optionValues[i] == ques.correctAnswer) {
						ques.optionButtons[i].setTextColor(-13382605);
						TextPaint tp = ques.optionButtons[i].getPaint();
						tp.setFakeBoldText(true);
						tp.setUnderlineText(true);
					}

					// A positive selected value disables every button so the question cannot be
					// answered twice; a value of zero or less leaves them enabled.
					if (ques.selected > 0) {
						ques.optionButtons[i].setEnabled(false);
					} else {
						ques.optionButtons[i].setEnabled(true);
					}

					ques.optionButtons[i]
							.setOnCheckedChangeListener(QuestionPagerAdapter.this);
					ques.optionButtons[i].setTag(ques);
				}

				// The shared slideAnimation gets a fresh listener on each answer, replacing the
				// previous one.
				this.activity.slideAnimation
						.setAnimationListener(new AnswerAnimationListener(this));
			}
		}
	}
}
