package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the message dialog when the timer started by showMessage ends.
 */
class AnimatorCancelListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    AnimatorCancelListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.messageDialog.dismiss();
    }
}
