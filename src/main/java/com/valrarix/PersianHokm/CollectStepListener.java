package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollectStepListener extends AnimatorListenerAdapter {
	CollectStepListener(CollectAnimListener M) {
		this.M = M;
	}

	public void onAnimationEnd(Animator animation) {
		// Applies the exact opposite of the nudge with zero tilt. setListener(null) clears the
		// listener left on the view's shared animator, so the nudge callback cannot run again.
		if (!this.M.L.finished)
			GameActivity.cardViews[this.M.L.deck[(this.M.L.deckPosition + 1)]].animate()
					.setDuration(GameActivity.dealDelay / 3)
					.setStartDelay(0L)
					.rotationX(0.0F)
					.rotationY(0.0F)
					.xBy(this.M.L.layoutSide == 0 ? GameActivity.scaleX * 10.0F
							: this.M.L.layoutSide == 1 ? GameActivity.scaleX * -10.0F : this.M.L.layoutSide == 2 ? GameActivity.scaleX * -10.0F : GameActivity.scaleX * 10.0F)
					.yBy(this.M.L.layoutSide == 0 ? GameActivity.scaleY * -10.0F
							: this.M.L.layoutSide == 1 ? GameActivity.scaleY * -10.0F : this.M.L.layoutSide == 2 ? GameActivity.scaleY * 10.0F : GameActivity.scaleY * 10.0F)
					.setListener(null);
	}

	final CollectAnimListener M;
}
