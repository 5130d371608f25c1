/*
 * Second half of the nudge on the card after deckPosition. Rotations return to zero, and the x and
 * y offsets exactly reverse CollectAnimListener's offsets for the same layoutSide, e.g. side 0
 * gets +10*scaleX and -10*scaleY. The card therefore ends where it began. The listener is set to
 * null so the view's animator does not reuse this listener.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollectStepListener extends AnimatorListenerAdapter {
	CollectStepListener(CollectAnimListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.finished)
			GameActivity.cardViews[this.owner.owner.deck[(this.owner.owner.deckPosition + 1)]].animate()
					.setDuration(GameActivity.dealDelay / 3)
					.setStartDelay(0L)
					.rotationX(0.0F)
					.rotationY(0.0F)
					.xBy(this.owner.owner.layoutSide == 0 ? GameActivity.scaleX * 10.0F
							: this.owner.owner.layoutSide == 1 ? GameActivity.scaleX * -10.0F : this.owner.owner.layoutSide == 2 ? GameActivity.scaleX * -10.0F : GameActivity.scaleX * 10.0F)
					.yBy(this.owner.owner.layoutSide == 0 ? GameActivity.scaleY * -10.0F
							: this.owner.owner.layoutSide == 1 ? GameActivity.scaleY * -10.0F : this.owner.owner.layoutSide == 2 ? GameActivity.scaleY * 10.0F : GameActivity.scaleY * 10.0F)
					.setListener(null);
	}

	final CollectAnimListener owner;
}
