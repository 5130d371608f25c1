/*
 * Finishes the human player's card play. When the card's shrink animation ends, it clears the
 * animating flag and calls advanceTurn. When that animation starts, it plays a sound chosen from
 * the trick state.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardPlayEndListener extends AnimatorListenerAdapter {
	CardPlayEndListener(CardTouchListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.finished) {
			this.owner.owner.animating = false;
			this.owner.owner.advanceTurn();
		}
	}

	public void onAnimationStart(Animator animation) {
		if ((!GameActivity.soundMuted) && (this.owner.owner.visible)) {
			// The special sound plays only when a trump lands on a non-trump lead with a rank
			// equal to the lead rank. Otherwise the play sound runs at soundVolume/100, pitched up
			// as moveDuration falls.
			if ((this.owner.owner.leadSuit != this.owner.owner.trumpSuit) && (this.owner.owner.humanCardSuit == this.owner.owner.trumpSuit)
					&& (this.owner.owner.leadRank == this.owner.owner.humanCardRank)) {
				this.owner.owner.playBoridanSound();
			} else
				this.owner.owner.soundPool.play(this.owner.owner.soundPartabn, GameActivity.soundVolume / 100.0F, GameActivity.soundVolume / 100.0F, 1, 0,
						1.0F + (500 - GameActivity.moveDuration) * 0.002F);
		}
	}

	final CardTouchListener owner;
}
