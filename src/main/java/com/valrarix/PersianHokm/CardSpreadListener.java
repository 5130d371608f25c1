/*
 * Runs when the enlarge animation started by the trump-choice click ends. It lifts the first five
 * deck cards, shrinks them back to normal size and tilts each one at random. Only the fifth card
 * carries CardSpreadEndListener, which then redeals.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardSpreadListener extends AnimatorListenerAdapter {
    final PlayerClickListener owner;

    CardSpreadListener(PlayerClickListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.finished) {
            // loopIndex is a field on the activity that serves as the counter here. It holds 5
            // after the loop.
            for (owner.owner.loopIndex = 0; owner.owner.loopIndex < 5; owner.owner.loopIndex++) {
                // The lift is a screen-scaled 200 units plus the 0.7 card height the cards had
                // grown by. For screenHeight 640 and cardHeight 100 that is -200 - 70 = -270.
                GameActivity.cardViews[owner.owner.deck[owner.owner.loopIndex]].animate()
                        .setDuration(200)
                        .scaleX(1f)
                        .scaleY(1f)
                        .rotationBy((owner.owner.random.nextBoolean()?-owner.owner.random.nextInt(10):owner.owner.random.nextInt(10)))
                        .translationYBy((GameActivity.screenHeight*-200/640f)-((GameActivity.cardHeight * 1.7f) - GameActivity.cardHeight))
                        .setListener(owner.owner.loopIndex != 4 ? null : new CardSpreadEndListener(this));
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Raises the label and the crown above the cards just brought to front.
        if (!owner.owner.finished) {
            GameActivity.labelViews[0].bringToFront();
            owner.owner.crownView.bringToFront();
        }
    }
}
