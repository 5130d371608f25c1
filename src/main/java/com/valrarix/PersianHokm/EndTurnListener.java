/*
 * Moves the crown by team once the turn-ending animation finishes, unless the game has already
 * finished.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EndTurnListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    EndTurnListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished)
            owner.moveCrownByTeam();
    }
}
