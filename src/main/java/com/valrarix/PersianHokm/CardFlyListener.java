package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlyListener extends AnimatorListenerAdapter {
	CardFlyListener(CardFlipListener P) {
		this.P = P;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.P.O.finished) {
			// deckPosition and spreadCount rise together, so the spread gains one card each cycle.
			this.P.O.deckPosition += 1;
			this.P.O.spreadCount += 1;
			this.P.O.animateSweepOut();
		}
	}

	final CardFlipListener P;
}
