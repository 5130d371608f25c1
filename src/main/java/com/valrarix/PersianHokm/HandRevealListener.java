package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HandRevealListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    HandRevealListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // handCards must hold at least 13 entries, or get(c) throws. Unlike
            // CardFlipListener2, the flat rotation is left unchanged.
            for (int c = 0; c < 13; c++) {
                // Display the card face up to the user
                GameActivity.cardViews[owner.handCards.get(c)].type = CardZone.dast;
                GameActivity.cardViews[owner.handCards.get(c)].setRotationX(-90f);
                GameActivity.cardViews[owner.handCards.get(c)].setRotationY(-45f);
                GameActivity.cardViews[owner.handCards.get(c)].setImageBitmap(owner.cardBitmaps[owner.handCards.get(c)]);
                owner.setCardRankSuit(owner.handCards.get(c), GameActivity.cardViews[owner.handCards.get(c)]);
            }
            owner.layoutHand();
        }
    }
}
