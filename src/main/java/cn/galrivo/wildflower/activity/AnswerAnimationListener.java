/*
 * Runs when the answer-result animation ends. It refreshes the correct-count and progress labels
 * from the activity's counters, then schedules the next question half a second later through the
 * activity's handler.
 */
package cn.galrivo.wildflower.activity;

import android.view.animation.Animation;

class AnswerAnimationListener implements Animation.AnimationListener {
	final QuestionPagerAdapter adapter;

	AnswerAnimationListener(QuestionPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationEnd(Animation animation) {
		String str = String.format("正确：%1$d",
				new Object[] { Integer.valueOf(this.adapter.activity.correctCount) });
		this.adapter.activity.correctView.setText(str);
		// Progress reads answered over total questions, so 3 answered out of 10 questions shows
		// 3/10.
		str = String.format("答题进度：%1$d/%2$d",
				new Object[] { Integer.valueOf(this.adapter.activity.answeredCount),
						Integer.valueOf(this.adapter.questions.size()) });
		this.adapter.activity.progressView.setText(str);

		this.adapter.activity.handler.postDelayed(
				new DelayedRefreshRunnable(this), 500L);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
