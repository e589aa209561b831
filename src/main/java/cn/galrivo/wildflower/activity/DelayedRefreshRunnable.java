/*
 * When run, advances the quiz by calling showNextQuestion on the activity reached through the
 * listener's adapter.
 */
package cn.galrivo.wildflower.activity;

class DelayedRefreshRunnable implements Runnable {
	final AnswerAnimationListener listener;

	DelayedRefreshRunnable(AnswerAnimationListener listener) {
		this.listener = listener;
	}

	public void run() {
		this.listener.adapter.activity.showNextQuestion();
	}
}
