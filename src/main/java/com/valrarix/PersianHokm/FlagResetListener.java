package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Delayed callback that clears handLocked unless the game has finished.
 */
class FlagResetListener extends AnimatorListenerAdapter {
    final HandSortListener owner;

    FlagResetListener(HandSortListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.controller.board.finished)
            owner.owner.controller.board.handLocked = false;
    }
}
