package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DealStepEndListener extends AnimatorListenerAdapter {
	DealStepEndListener(DealMoveListener J) {
		this.J = J;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.J.I.H.finished) {
			// deckPosition+1 is raised last so it sits above +2. deckPosition must be at most 49.
			GameActivity.cardViews[this.J.I.H.deck[(this.J.I.H.deckPosition + 2)]].bringToFront();
			GameActivity.cardViews[this.J.I.H.deck[(this.J.I.H.deckPosition + 1)]].bringToFront();
			this.J.I.H.bringTableToFront();
			// The first card never picks the dealer. A later rank-1 card makes its turnSeat the
			// dealer and teamSide, and layoutSide becomes the seat before, with 0 wrapping to 3.
			if ((this.J.I.H.deckPosition > 0)
					&& (this.J.I.H.cardRankFromIndex(this.J.I.H.deck[this.J.I.H.deckPosition]) == 1)) {
				this.J.I.H.teamSide = (this.J.I.H.dealerSeat = this.J.I.H.turnSeat);
				this.J.I.H.layoutSide = (this.J.I.H.dealerSeat - 1);
				if (this.J.I.H.layoutSide == -1)
					this.J.I.H.layoutSide = 3;
				this.J.I.H.finishDeal();
			} else {
				// The first card goes to rotationSide and later cards go to the next seat, with 3
				// wrapping to 0.
				if (this.J.I.H.deckPosition == 0)
					this.J.I.H.turnSeat = this.J.I.H.rotationSide;
				else
					this.J.I.H.turnSeat += 1;
				this.J.I.H.deckPosition += 1;
				if (this.J.I.H.turnSeat > 3)
					this.J.I.H.turnSeat = 0;
				this.J.I.H.animateDealt();
			}
		}
	}

	public void onAnimationStart(Animator animation) {
		if ((!this.J.I.H.finished) && (!GameActivity.soundMuted) && (this.J.I.H.visible))
			this.J.I.H.soundPool.play(this.J.I.H.soundDis, GameActivity.soundVolume / 100.0F, GameActivity.soundVolume / 100.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) * 2 / 1000.0F);
	}

	final DealMoveListener J;
}
