/*
 * Waits twice moveDuration once the previous animation ends, then runs PlayerSlideListener. A
 * zero-length animation with a start delay serves as the timer.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowNextListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    ShowNextListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished)
            GameActivity.labelViews[0].animate().setDuration(0).translationXBy(0).setStartDelay(GameActivity.moveDuration*2).setListener(new PlayerSlideListener(this));
    }
}
