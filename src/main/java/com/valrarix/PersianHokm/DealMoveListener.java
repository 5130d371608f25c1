/*
 * Second stage of dealing one card. After the lift, the card at deckPosition flies to the owner's
 * jitterX, jitterY and jitterRotation over dealDelay, returning to normal scale with flat X and Y
 * rotations. Then DealStepEndListener takes over.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DealMoveListener extends AnimatorListenerAdapter {
	DealMoveListener(DealStartListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.finished)
			GameActivity.cardViews[this.owner.owner.deck[this.owner.owner.deckPosition]].animate()
					.setDuration(GameActivity.dealDelay)
					.setStartDelay(0L)
					.x(this.owner.owner.jitterX)
					.y(this.owner.owner.jitterY)
					.rotation(this.owner.owner.jitterRotation)
					.scaleX(1.0F)
					.scaleY(1.0F)
					.rotationX(0.0F)
					.rotationY(0.0F)
					.setListener(new DealStepEndListener(this));
	}

	final DealStartListener owner;
}
