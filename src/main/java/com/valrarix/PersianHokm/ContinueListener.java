/*
 * Starts the next sweep-out after the delay timed by SlideDelayListener, unless the game has
 * finished.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ContinueListener extends AnimatorListenerAdapter {
    final SlideDelayListener owner;

    ContinueListener(SlideDelayListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The activity is reached through SlideDelayListener, PlayerSlideListener and
        // ShowNextListener.
        if (!owner.owner.owner.owner.finished)
            owner.owner.owner.owner.animateSweepOut();
    }
}
