package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HandRevealListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    HandRevealListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // trickCards must hold at least 13 entries, or get(c) throws. Unlike
            // CardFlipListener2, the flat rotation is left unchanged.
            for (int c = 0; c < 13; c++) {
                // Display the card face up to the user
                GameActivity.cardViews[owner.trickCards.get(c)].type = CardZone.dast;
                GameActivity.cardViews[owner.trickCards.get(c)].setRotationX(-90f);
                GameActivity.cardViews[owner.trickCards.get(c)].setRotationY(-45f);
                GameActivity.cardViews[owner.trickCards.get(c)].setImageBitmap(owner.cardBitmaps[owner.trickCards.get(c)]);
                owner.setCardRankSuit(owner.trickCards.get(c), GameActivity.cardViews[owner.trickCards.get(c)]);
            }
            owner.layoutTrickCards();
        }
    }
}
