/*
 * Turns the cards of the current pile step face up once a flip animation ends, unless the game has
 * finished. Each card is reached through two lookups: pileCardIndices[pileStep] gives deck
 * positions, and deck maps a position to a card id that indexes the shared cardViews and
 * cardBitmaps arrays. pileStep lives on the activity and advances once per call, before the hand
 * is realigned.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlipListener2 extends AnimatorListenerAdapter {
    final GameActivity owner;

    CardFlipListener2(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // The first step (pileStep 0) reveals five cards, c = 4..0. Later steps reveal four, c
            // = 3..0.
            for (int c=(owner.pileStep==0?4:3);c>=0;c--) {
                // Display the card face to the user
                GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]].type = CardZone.dast;
                // Cards on layoutSide 1 or 3 lie on their side at -90 degrees. Sides 0 and 2 stay
                // flat at 0.
                GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]].setRotation(((owner.layoutSide==1 || owner.layoutSide==3)?-90:0));
                GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]].setRotationX(-90f);
                GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]].setRotationY(-45f);
                GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]].setImageBitmap(owner.cardBitmaps[owner.deck[owner.pileCardIndices[owner.pileStep][c]]]);
                owner.setCardRankSuit(owner.deck[owner.pileCardIndices[owner.pileStep][c]], GameActivity.cardViews[owner.deck[owner.pileCardIndices[owner.pileStep][c]]]);
            }
            // Incremented before layoutHand, so the next flip reads the next row of
            // pileCardIndices. Without it, the same cards would be shown again.
            owner.pileStep++;
            // Align cards in each pile
            owner.layoutHand();
        }
    }
}
