/*
 * Continues the deal once the trump icon has moved into place. It starts the sweep-out at once
 * when the deal time is shorter than the move time. Otherwise it waits out the difference first.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideDelayListener extends AnimatorListenerAdapter {
    final PlayerSlideListener owner;

    SlideDelayListener(PlayerSlideListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.owner.finished) {
            // The sweep starts at once when 200 + 6.5*dealDelay is below 1000 + 8*moveDuration.
            if (200+(GameActivity.dealDelay*6.5f) < 1000+(GameActivity.moveDuration*8))
                owner.owner.owner.animateSweepOut();
            else {
                // The wait is the deal time minus the move time plus 500 ms. For dealDelay 400 and
                // moveDuration 100 that is 2600 - 1800 + 500 = 1300 ms, after which
                // ContinueListener runs.
                GameActivity.labelViews[0].animate().translationXBy(0).setStartDelay((int) ((GameActivity.dealDelay * 6.5f) - (1000 + (GameActivity.moveDuration * 8)) + 500)).setDuration(0).setListener(new ContinueListener(this));
            }
        }
    }
}
