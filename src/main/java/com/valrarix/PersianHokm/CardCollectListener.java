package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs after a hand of seven tricks. While the match goes on, the next hand is dealt: the hakem
 * keeps the deal when his team took the hand, else it passes to the next seat. Once the match is
 * over (gameRunning is false), the start screen opens.
 */
class CardCollectListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    CardCollectListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            if (!GameActivity.gameRunning) {
                owner.finished = true;
                owner.openStartScreen();
                return;
            }
            boolean hakemTeamWon = (owner.dealerSeat % 2 == 0) == (owner.humanTricks == 7);
            if (!hakemTeamWon) {
                owner.teamSide = owner.dealerSeat = owner.nextSeat(owner.dealerSeat);
                owner.layoutSide = owner.previousSeat(owner.dealerSeat);
            }
            owner.humanTricks = owner.opponentTricks = owner.turnCount = 0;
            owner.turnSeat = owner.dealerSeat;
            owner.handLocked = true;
            owner.handCards.clear();
            for (int i = 0; i < 4; i++) {
                owner.players[i].reset();
                owner.playedCounts[i] = 0;
            }
            for (int i = 0; i < 52; i++)
                GameActivity.cardViews[i].setImageBitmap(GameActivity.cardBackBitmap);
            owner.trumpIcon.setImageBitmap(null);
            owner.moveCrownByTeam();
            owner.resetRound();
        }
    }
}
