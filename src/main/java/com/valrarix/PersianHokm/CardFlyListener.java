/*
 * Advances the spread chain after the top card's slide ends: bumps deckPosition and spreadCount by
 * one and re-enters the owner's animateSweepOut, unless the game is finished.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlyListener extends AnimatorListenerAdapter {
	CardFlyListener(CardFlipListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.finished) {
			this.owner.owner.deckPosition += 1;
			this.owner.owner.spreadCount += 1;
			this.owner.owner.animateSweepOut();
		}
	}

	final CardFlipListener owner;
}
