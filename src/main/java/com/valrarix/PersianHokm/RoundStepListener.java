/*
 * Advances the deal by one step each time a deal animation ends, and plays the deal sound as it
 * starts. The step moves deckPosition and turnSeat forward, wrapping turnSeat from 3 to 0. It then
 * chooses the next stage by position: 10 announces trump, 48 spreads the bottom cards and 51 ends
 * the deal. Any other position starts another sweep-out, so the chain repeats until it reaches one
 * of those stages.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RoundStepListener extends AnimatorListenerAdapter {
    final PostDealListener controller;

    RoundStepListener(PostDealListener controller) { this.controller = controller; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!controller.board.finished) {
            // At 51 the deal is complete. Layout side 0 hands out the cards, and other sides
            // highlight cards 0 to 12.
            if (controller.board.deckPosition == 51) {
                if (controller.board.layoutSide == 0)
                    controller.board.handOutCards();
                else
                    controller.board.highlightCards(0,12);
                // A zero-length animation is used as a timer. HandSortListener runs after 2000 ms
                // on side 0 and after 1500 ms otherwise.
                GameActivity.labelViews[0].animate().translationXBy(0).setStartDelay(controller.board.layoutSide==0?2000:1500).setDuration(0).setListener(new HandSortListener(this));
            } else {
                // Nothing is shown when the dealt seat is the layout side. Seat 0 stacks its
                // cards, and other seats highlight the range just dealt.
                if (controller.board.turnSeat != controller.board.layoutSide) {
                    if (controller.board.turnSeat == 0)
                        controller.board.stackCards();
                    else
                        controller.board.highlightCards(controller.board.deckPosition - controller.board.spreadCount,controller.board.deckPosition);
                }
                // determine next seat to deal to
                controller.board.deckPosition++;
                // spreadCount covers one step only, so it returns to 0 after the highlight has
                // used it.
                controller.board.spreadCount = 0;
                controller.board.turnSeat++;
                // Wraps seats 0-3, so 3 is followed by 0.
                if (controller.board.turnSeat == 4) controller.board.turnSeat = 0;
                // At position 10 trump is announced unless the dealer is seat 0. In either case no
                // sweep-out is started from this branch.
                if (controller.board.deckPosition == 10) {
                    if (controller.board.dealerSeat != 0)
                        controller.board.announceTrump();
                }
                else if (controller.board.deckPosition == 48)
                    controller.board.spreadBottomCards();
                else
                    controller.board.animateSweepOut();
            }
        }
    }

    /**
     * The deal sound speeds up as dealDelay shortens: 0.5 + (500 - dealDelay) * 3 / 1000. For
     * dealDelay 300 the rate is 1.1, and for 500 it is 0.5.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (!controller.board.finished)
            if (!GameActivity.soundMuted && controller.board.visible)
                controller.board.soundPool.play(controller.board.soundDeal,
                        GameActivity.soundVolume/100f,GameActivity.soundVolume/100f,
                        1,0,0.5f+(((500-GameActivity.dealDelay)*3)/1000f));
    }
}
