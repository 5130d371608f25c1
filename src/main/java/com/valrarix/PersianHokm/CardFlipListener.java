/*
 * Drives one step of a card-spreading animation chain owned by GameActivity. When a flip animation
 * ends, it does one of two things. Once enough cards are spread for the current deck position, it
 * hands off to the trick sweep. Otherwise it slides the top spreadCount+1 cards one step toward
 * the layout side. Only the topmost card's slide carries a CardFlyListener, which bumps
 * deckPosition and spreadCount and re-enters the owner's animateSweepOut. Every callback does
 * nothing once owner.finished is set.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlipListener extends AnimatorListenerAdapter {
	CardFlipListener(GameActivity owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		// Stop rule: below position 20 the spread ends at 4, from 20 on it ends at 3; e.g.
		// deckPosition 10 with spreadCount 4 goes to the sweep.
		if (!this.owner.finished)
			if (((this.owner.deckPosition < 20) && (this.owner.spreadCount == 4))
					|| ((this.owner.deckPosition > 19) && (this.owner.spreadCount == 3))) {
				this.owner.animateTrickSweep();
			} else {
				// The next card is raised so it stays above the sliding ones; the bound keeps
				// position 51 from reading past the 52-card deck.
				if (this.owner.deckPosition < 51) {
					GameActivity.cardViews[this.owner.deck[(this.owner.deckPosition + 1)]].bringToFront();
					this.owner.bringTableToFront();
				}
				// Covers deckPosition down to deckPosition-spreadCount inclusive, i.e.
				// spreadCount+1 cards.
				for (int i = this.owner.deckPosition; i >= this.owner.deckPosition
						- this.owner.spreadCount; i--) {
					Animator.AnimatorListener animatorListener = null;
					// Only the top card gets the listener, so the chain advances once per step,
					// not once per card.
					if (this.owner.deckPosition == i) {
						animatorListener = new CardFlyListener(this);
					}

					// Offset per layoutSide: side 0 moves left 1.1 card widths and down 0.2
					// heights; side 2 mirrors that; sides 1 and 3 move mostly vertically by 0.9
					// widths.
					GameActivity.cardViews[this.owner.deck[i]].animate()
							.setDuration(GameActivity.dealDelay / 2)
							.setStartDelay(0L)
							.xBy(this.owner.layoutSide == 0 ? -GameActivity.cardWidth * 1.1F
									: this.owner.layoutSide == 1 ? -GameActivity.cardHeight * 0.08F
											: this.owner.layoutSide == 2 ? GameActivity.cardWidth * 1.2F
													: GameActivity.cardHeight * 0.08F)
							.yBy(this.owner.layoutSide == 0 ? GameActivity.cardHeight * 0.2F
									: this.owner.layoutSide == 1 ? GameActivity.cardWidth * 0.9F
											: this.owner.layoutSide == 2 ? -GameActivity.cardHeight * 0.2F
													: -GameActivity.cardWidth * 0.9F)
							.setListener(animatorListener);
				}
			}
	}

	public void onAnimationStart(Animator animation) {
		// Volume is soundVolume/150 on both channels; the rate rises as dealDelay falls, e.g.
		// dealDelay 300 gives 1.2.
		if ((!this.owner.finished) && (!GameActivity.soundMuted) && (this.owner.visible))
			this.owner.soundPool.play(this.owner.soundDis, GameActivity.soundVolume / 150.0F, GameActivity.soundVolume / 150.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) / 1000.0F);
	}

	final GameActivity owner;
}
