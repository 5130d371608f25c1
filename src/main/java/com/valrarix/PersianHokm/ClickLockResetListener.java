package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClickLockResetListener extends AnimatorListenerAdapter {
    final PlayerClickListener owner;

    ClickLockResetListener(PlayerClickListener owner) { this.owner = owner; }

    /**
     * Reopens trump choice clicks once the last slide-out animation ends.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.finished)
            owner.owner.trumpChoiceLocked = false;
    }
}
