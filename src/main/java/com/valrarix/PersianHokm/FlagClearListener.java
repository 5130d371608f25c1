/*
 * Clears the activity's animating flag when the watched animation ends, unless the game has
 * already finished.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FlagClearListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    FlagClearListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished)
            owner.animating = false;
    }
}
