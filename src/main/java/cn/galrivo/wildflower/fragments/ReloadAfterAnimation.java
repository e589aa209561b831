/*
 * Animation listener that calls updateSelection on the fragment with its cached sub-item lists
 * when an animation ends; start and repeat events are ignored.
 */
package cn.galrivo.wildflower.fragments;

import android.view.animation.Animation;

class ReloadAfterAnimation implements Animation.AnimationListener {
    final MenuFragment owner;

    ReloadAfterAnimation(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.updateSelection(owner.subItemLists);
    }
}
