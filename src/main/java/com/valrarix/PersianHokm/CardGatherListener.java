package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs after a trick of four cards is counted: the trick leaves the table and its winner leads
 * the next one.
 */
class CardGatherListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    CardGatherListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            for (int seat = 0; seat < 4; seat++) {
                GameActivity.cardViews[owner.trickCardIndices[seat]].setVisibility(View.GONE);
                GameActivity.cardViews[owner.trickCardIndices[seat]].type = CardZone.other;
            }
            owner.turnSeat = owner.trickWinner;
            owner.turnCount = 0;
            owner.endRound();
        }
    }
}
