/*
 * Once the scatter animation ends, sets the deck position to 51 and the spread count to 3, then
 * starts the trick sweep.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScatterEndListener extends AnimatorListenerAdapter {
    final CardScatterListener owner;

    ScatterEndListener(CardScatterListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.finished) {
            // 51 is the value RoundStepListener treats as a finished deal. spreadCount 3 matches
            // the three scattered cards.
            owner.owner.deckPosition = 51;
            owner.owner.spreadCount = 3;
            owner.owner.animateTrickSweep();
        }
    }
}
