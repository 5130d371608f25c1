package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TrickCompleteListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    TrickCompleteListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // Trump choices are laid out only with exactly five hand cards, the human as dealer and
            // no tricks won by either side.
            if (owner.handCards.size() == 5) {
                if (owner.dealerSeat==0 && owner.humanTricks==0 && owner.opponentTricks==0)
                    owner.layoutTrumpChoices();
            }
        }
    }
}
