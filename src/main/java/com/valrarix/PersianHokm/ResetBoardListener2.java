/*
 * Resets the board once the watched animation ends, unless the game has finished. It clears every
 * player's suit lists, returns the first eleven deck cards to the start position face down, then
 * reshuffles and redeals. It restacks the views, zeroes the deal counters and hands the turn to
 * the dealer. It then starts the next sweep-out.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetBoardListener2 extends AnimatorListenerAdapter {
    final GameActivity owner;

    ResetBoardListener2(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // Empties every player's suit lists, since HandSortListener appends to counts
            // without clearing it.
            for (int p = 0; p < 4; p++) {
                // Clears both lists for 4 players by 4 piles. HandSortListener appends to counts
                // and relies on it being empty.
                for (int h = 0; h < 4; h++) {
                    owner.players[p].piles[h].ranks.clear();
                    owner.players[p].piles[h].counts.clear();
                }
            }
            // reset card positions
            for (int c = 0; c <= 10; c++) {
                // Any running animation is stopped first, so it cannot overwrite the position set
                // below.
                GameActivity.cardViews[owner.deck[c]].animate().cancel();
                GameActivity.cardViews[owner.deck[c]].setImageBitmap(GameActivity.cardBackBitmap);
                // startPositions[side] holds x, y and rotation in slots 0, 1 and 2, all taken from
                // the current layoutSide.
                GameActivity.cardViews[owner.deck[c]].setX(owner.startPositions[owner.layoutSide][0]);
                GameActivity.cardViews[owner.deck[c]].setY(owner.startPositions[owner.layoutSide][1]);
                GameActivity.cardViews[owner.deck[c]].setRotation(owner.startPositions[owner.layoutSide][2]);
                GameActivity.cardViews[owner.deck[c]].setRotationY(0);
                GameActivity.cardViews[owner.deck[c]].setRotationX(0);
                GameActivity.cardViews[owner.deck[c]].setScaleY(1);
                GameActivity.cardViews[owner.deck[c]].setScaleX(1);
            }
            // The shuffle must come before dealCards, so the deal uses the new order.
            owner.shuffleDeck();
            owner.dealCards();
            // bring cards to front
            for (int c = 51; c >= 0; c--)
                GameActivity.cardViews[owner.deck[c]].bringToFront();
            // Called after the card loop, so the table views sit above every card.
            owner.bringTableToFront();
            // These counters drive RoundStepListener. It deals from position 0 and compares
            // deckPosition with 10, 48 and 51.
            owner.deckPosition = 0;
            owner.pileStep = 0;
            owner.pileCount = 0;
            owner.spreadCount = 0;
            owner.turnSeat = owner.dealerSeat;
            // handCards survives the reset unless dealerSeat is 3 or 0.
            if (owner.dealerSeat == 3 || owner.dealerSeat == 0)
                owner.handCards.clear();
            // Restarts the deal cycle with the reset counters.
            owner.animateSweepOut();
        }
    }
}
