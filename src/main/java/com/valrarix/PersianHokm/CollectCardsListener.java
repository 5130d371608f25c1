/*
 * Gathers the first five deck cards beside the dealer's seat once the previous animation ends. It
 * places them at 1.7 scale in a stepped fan, then animates them to the table at normal size. The
 * second animation hands off to CollectEndListener2, which redeals.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollectCardsListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    CollectCardsListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // yOffset grows by 45*scaleY and rotation by 5 degrees per card. This staggers the
            // five cards into a fan.
            float yOffset = 45 * GameActivity.scaleY;
            float rotation = 5;
            for (int i=0;i<5;i++) {
                GameActivity.cardViews[owner.deck[i]].setScaleX(1.7f);
                GameActivity.cardViews[owner.deck[i]].setScaleY(1.7f);
                // Dealer 1 is placed at x 620*scaleY, dealer 2 at 400*scaleX minus the offset, and
                // any other seat at -110*scaleY.
                GameActivity.cardViews[owner.deck[i]].setX(owner.dealerSeat==1 ? 620*GameActivity.scaleY : (owner.dealerSeat==2 ? GameActivity.scaleX * 400 - yOffset : -110*GameActivity.scaleY));
                GameActivity.cardViews[owner.deck[i]].setY(owner.dealerSeat==1 ? 440*GameActivity.scaleY - yOffset : (owner.dealerSeat==2 ? -154*GameActivity.scaleY : 260*GameActivity.scaleY + yOffset));
                // Dealer 1 starts at -105 degrees, dealer 3 at 75, and others at -195, plus the
                // fan step. For the first card that is -100, 80 or -190.
                GameActivity.cardViews[owner.deck[i]].setRotation(owner.dealerSeat==1 ?  -105 + rotation : (owner.dealerSeat==3 ? 75 + rotation : -195 + rotation));
                GameActivity.cardViews[owner.deck[i]].setImageBitmap(owner.cardBitmaps[owner.deck[i]]);
                GameActivity.cardViews[owner.deck[i]].bringToFront();
                // Paired with the next line, each card starts tipped 90 degrees about one axis, so
                // it is edge-on and turns into view as rotationX and rotationY animate back to 0.
                GameActivity.cardViews[owner.deck[i]].setRotationX(owner.dealerSeat == 1 ? 0 : (owner.dealerSeat == 2 ? 90 : 0));
                GameActivity.cardViews[owner.deck[i]].setRotationY(owner.dealerSeat == 1 ? 90 : (owner.dealerSeat == 2 ? 0 : -90));
                rotation = rotation + 5;
                yOffset = yOffset + 45 * GameActivity.scaleY;
            }
            // Called after the cards are raised, so the seat's views are drawn above them.
            owner.bringSeatToFront();
            // Dealers 1 and 3 center the cards horizontally, and dealer 2 moves them to y
            // 360*scaleY. Any other coordinate keeps the value getX or getY reads at this moment.
            // Only the fifth card's animation carries the follow-up listener.
            for (int i=0;i<5;i++)
                GameActivity.cardViews[owner.deck[i]].animate()
                        .setDuration(200)
                        .translationX(owner.dealerSeat==1 || owner.dealerSeat==3 ? (GameActivity.screenWidth-GameActivity.cardWidth)/2f : GameActivity.cardViews[owner.deck[i]].getX())
                        .translationY(owner.dealerSeat==2 ? 360*GameActivity.scaleY : GameActivity.cardViews[owner.deck[i]].getY())
                        .setStartDelay(0)
                        .rotationBy((owner.random.nextBoolean()?-owner.random.nextInt(10):owner.random.nextInt(10)))
                        .scaleX(1)
                        .scaleY(1)
                        .rotationX(0)
                        .rotationY(0)
                        .setListener(i != 4 ? null : new CollectEndListener2(this));
        }
    }

}
