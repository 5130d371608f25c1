package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DealMoveListener extends AnimatorListenerAdapter {
	DealMoveListener(DealStartListener I) {
		this.I = I;
	}

	/**
	 * Settles the card at jitterX, jitterY and jitterRotation as they stand now, at scale 1 with
	 * no tilt, then hands over to DealStepEndListener.
	 */
	public void onAnimationEnd(Animator animation) {
		if (!this.I.H.finished)
			GameActivity.cardViews[this.I.H.deck[this.I.H.deckPosition]].animate()
					.setDuration(GameActivity.dealDelay)
					.setStartDelay(0L)
					.x(this.I.H.jitterX)
					.y(this.I.H.jitterY)
					.rotation(this.I.H.jitterRotation)
					.scaleX(1.0F)
					.scaleY(1.0F)
					.rotationX(0.0F)
					.rotationY(0.0F)
					.setListener(new DealStepEndListener(this));
	}

	final DealStartListener I;
}
