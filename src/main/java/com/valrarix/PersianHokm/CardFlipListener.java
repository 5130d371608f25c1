package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlipListener extends AnimatorListenerAdapter {
	CardFlipListener(GameActivity O) {
		this.O = O;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.O.finished)
			if (((this.O.deckPosition < 20) && (this.O.spreadCount == 4))
					|| ((this.O.deckPosition > 19) && (this.O.spreadCount == 3))) {
				this.O.animateTrickSweep();
			} else {
				// The guard keeps deckPosition+1 within 0..51.
				if (this.O.deckPosition < 51) {
					GameActivity.cardViews[this.O.deck[(this.O.deckPosition + 1)]].bringToFront();
					this.O.bringTableToFront();
				}
				// Shifts spreadCount+1 cards, from deckPosition down to deckPosition-spreadCount,
				// by one offset per layoutSide.
				for (int minimumIndex = this.O.deckPosition; minimumIndex >= this.O.deckPosition
						- this.O.spreadCount; minimumIndex--) {
					Animator.AnimatorListener animatorListener = null;
					// Only the top card carries CardFlyListener, so the next step starts once per
					// batch.
					if (this.O.deckPosition == minimumIndex) {
						animatorListener = new CardFlyListener(this);
					}

					GameActivity.cardViews[this.O.deck[minimumIndex]].animate()
							.setDuration(GameActivity.dealDelay / 2)
							.setStartDelay(0L)
							.xBy(this.O.layoutSide == 0 ? -GameActivity.cardWidth * 1.1F
									: this.O.layoutSide == 1 ? -GameActivity.cardHeight * 0.08F
											: this.O.layoutSide == 2 ? GameActivity.cardWidth * 1.2F
													: GameActivity.cardHeight * 0.08F)
							.yBy(this.O.layoutSide == 0 ? GameActivity.cardHeight * 0.2F
									: this.O.layoutSide == 1 ? GameActivity.cardWidth * 0.9F
											: this.O.layoutSide == 2 ? -GameActivity.cardHeight * 0.2F
													: -GameActivity.cardWidth * 0.9F)
							.setListener(animatorListener);
				}
			}
	}

	public void onAnimationStart(Animator animation) {
		if ((!this.O.finished) && (!GameActivity.soundMuted) && (this.O.visible))
			this.O.soundPool.play(this.O.soundDis, GameActivity.soundVolume / 150.0F, GameActivity.soundVolume / 150.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) / 1000.0F);
	}

	final GameActivity O;
}
