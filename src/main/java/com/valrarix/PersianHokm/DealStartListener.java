/*
 * First stage of dealing one card face up. When the start animation ends, the card at deckPosition
 * is marked darHalTaghsimRoo so touches ignore it, scaled to 1.25 and turned to face rotationSide.
 * It is then brought to the front and shown with its face bitmap. Finally it animates to 1.4 scale
 * with its tilt reduced, and DealMoveListener continues the chain. The start callback plays the
 * deal sound.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DealStartListener extends AnimatorListenerAdapter {
	DealStartListener(GameActivity owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.finished) {
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].type = CardZone.darHalTaghsimRoo;
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].setScaleX(1.25F);
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].setScaleY(1.25F);

			// In-plane angle per rotationSide: 0 gives 0, 1 gives -90, 2 gives 180, 3 gives 90.
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]]
					.setRotation(this.owner.rotationSide == 0 ? 0.0F
							: this.owner.rotationSide == 1 ? -90
									: this.owner.rotationSide == 2 ? 180 : 90);

			// Start tilt puts the card edge-on: side 0 at 90 and side 2 at -90 on X, sides 1 and 3
			// at -90 and 90 on Y.
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]]
					.setRotationX(this.owner.rotationSide == 0 ? 90.0F : this.owner.rotationSide == 1 ? 0
							: this.owner.rotationSide == 2 ? -90 : 0);

			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]]
					.setRotationY(this.owner.rotationSide == 0 ? 0.0F : this.owner.rotationSide == 1 ? -90
							: this.owner.rotationSide == 3 ? 90 : 0);

			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].bringToFront();
			this.owner.bringTableToFront();
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].setVisibility(View.VISIBLE);
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]]
					.setImageBitmap(this.owner.cardBitmaps[this.owner.deck[this.owner.deckPosition]]);
			// The tilt eases from ±90 to ±30 on the same axis while the card grows from 1.25 to
			// 1.4, giving the turning-over look.
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].animate()
					.setDuration(GameActivity.dealDelay)
					.setStartDelay(0L)
					.scaleX(1.4F)
					.scaleY(1.4F)
					.rotationX(this.owner.rotationSide == 0 ? 30.0F
							: this.owner.rotationSide == 1 ? 0 : this.owner.rotationSide == 2 ? -30 : 0)
					.rotationY(this.owner.rotationSide == 0 ? 0.0F
							: this.owner.rotationSide == 1 ? -30 : this.owner.rotationSide == 3 ? 30 : 0)
					.setListener(new DealMoveListener(this));
		}
	}

	public void onAnimationStart(Animator animation) {
		// Deal sound at soundVolume/400; rate is 1 + (500-dealDelay)*2/1000, e.g. dealDelay 250
		// gives 1.5.
		if ((!this.owner.finished) && (!GameActivity.soundMuted) && (this.owner.visible))
			this.owner.soundPool.play(this.owner.soundDeal, GameActivity.soundVolume / 400.0F, GameActivity.soundVolume / 400.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) * 2 / 1000.0F);
	}

	final GameActivity owner;
}
