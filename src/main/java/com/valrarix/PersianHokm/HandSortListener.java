package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.Collections;

/**
 * Runs after the hand-out pause. It sorts every hand, hides cards outside handCards, lays out the
 * hand and ends the round.
 */
class HandSortListener extends AnimatorListenerAdapter {
    final RoundStepListener owner;

    HandSortListener(RoundStepListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.controller.board.finished) {
            // playerIndex and scanIndex are board fields used as loop counters over 4 players and
            // 4 suits. Both hold 4 when the loops finish.
            owner.controller.board.playerIndex = 0;
            while (owner.controller.board.playerIndex<4) {
                owner.controller.board.scanIndex = 0;
                while (owner.controller.board.scanIndex < 4) {
                    Collections.sort(owner.controller.board.players[owner.controller.board.playerIndex].piles[owner.controller.board.scanIndex].ranks);
                    // counts is only appended to here, so it must be empty on entry.
                    // ResetBoardListener2 clears it.
                    for (int i = 0;i<owner.controller.board.players[owner.controller.board.playerIndex].piles[owner.controller.board.scanIndex].ranks.size();i++)
                        owner.controller.board.players[owner.controller.board.playerIndex].piles[owner.controller.board.scanIndex].counts.add(owner.controller.board.players[owner.controller.board.playerIndex].piles[owner.controller.board.scanIndex].ranks.get(i));
                    owner.controller.board.scanIndex++;
                }
                owner.controller.board.playerIndex++;
            }
            owner.controller.board.gatherHandCards();
            // This must follow gatherHandCards. Any card not yet in handCards is hidden.
            for (int i = 0;i<52;i++) {
                if (!owner.controller.board.handCards.contains(owner.controller.board.deck[i]))
                    GameActivity.cardViews[owner.controller.board.deck[i]].setVisibility(View.GONE);
            }
            // align the hand
            owner.controller.board.layoutHand();
            // For dealer 0, handLocked is cleared 800 ms later.
            if (owner.controller.board.dealerSeat == 0)
                GameActivity.labelViews[0].animate().setStartDelay(800).setDuration(0).translationXBy(0).setListener(new FlagResetListener(this));
            // The turn goes back to the dealer before endRound.
            owner.controller.board.turnSeat = owner.controller.board.dealerSeat;
            owner.controller.board.setScoreVisible(true);
            owner.controller.board.endRound();
        }
    }
}
