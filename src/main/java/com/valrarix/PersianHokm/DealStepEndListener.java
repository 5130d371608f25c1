/*
 * Ends one dealt card's move and raises the next two cards. Past the first card, a card whose rank
 * from cardRankFromIndex is 1 sets dealer and team to the current seat and finishes the deal.
 * Otherwise it moves on to the next seat and deck position and deals again through animateDealt.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DealStepEndListener extends AnimatorListenerAdapter {
	DealStepEndListener(DealMoveListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.owner.finished) {
			// The card two ahead is raised before the next one, so the next one ends on top.
			GameActivity.cardViews[this.owner.owner.owner.deck[(this.owner.owner.owner.deckPosition + 2)]].bringToFront();
			GameActivity.cardViews[this.owner.owner.owner.deck[(this.owner.owner.owner.deckPosition + 1)]].bringToFront();
			this.owner.owner.owner.bringTableToFront();
			if ((this.owner.owner.owner.deckPosition > 0)
					&& (this.owner.owner.owner.cardRankFromIndex(this.owner.owner.owner.deck[this.owner.owner.owner.deckPosition]) == 1)) {
				this.owner.owner.owner.teamSide = (this.owner.owner.owner.dealerSeat = this.owner.owner.owner.turnSeat);
				// layoutSide is the seat before the dealer, wrapping: dealerSeat 0 gives 3,
				// dealerSeat 2 gives 1.
				this.owner.owner.owner.layoutSide = (this.owner.owner.owner.dealerSeat - 1);
				if (this.owner.owner.owner.layoutSide == -1)
					this.owner.owner.owner.layoutSide = 3;
				this.owner.owner.owner.finishDeal();
			} else {
				// The first card goes to seat rotationSide, replacing ResetBoardListener's
				// turnSeat 4; later cards step round, with 3 wrapping to 0.
				if (this.owner.owner.owner.deckPosition == 0)
					this.owner.owner.owner.turnSeat = this.owner.owner.owner.rotationSide;
				else
					this.owner.owner.owner.turnSeat += 1;
				this.owner.owner.owner.deckPosition += 1;
				if (this.owner.owner.owner.turnSeat > 3)
					this.owner.owner.owner.turnSeat = 0;
				this.owner.owner.owner.animateDealt();
			}
		}
	}

	public void onAnimationStart(Animator animation) {
		// Landing sound at soundVolume/100 with the same speed-based rate as the deal sound.
		if ((!this.owner.owner.owner.finished) && (!GameActivity.soundMuted) && (this.owner.owner.owner.visible))
			this.owner.owner.owner.soundPool.play(this.owner.owner.owner.soundDis, GameActivity.soundVolume / 100.0F, GameActivity.soundVolume / 100.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) * 2 / 1000.0F);
	}

	final DealMoveListener owner;
}
