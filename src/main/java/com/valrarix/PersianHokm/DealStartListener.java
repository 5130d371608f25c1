package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DealStartListener extends AnimatorListenerAdapter {
	DealStartListener(GameActivity H) {
		this.H = H;
	}

	/**
	 * Shows the next card's face edge-on toward rotationSide, then tilts it 30 degrees into view
	 * and hands over to DealMoveListener.
	 */
	public void onAnimationEnd(Animator animation) {
		if (!this.H.finished) {
			// darHalTaghsimRoo keeps the card out of touch handling while it is dealt.
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].type = CardZone.darHalTaghsimRoo;
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].setScaleX(1.25F);
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].setScaleY(1.25F);

			// Rotation per side: 0 gives 0, 1 gives -90, 2 gives 180 and 3 gives 90.
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]]
					.setRotation(this.H.rotationSide == 0 ? 0.0F
							: this.H.rotationSide == 1 ? -90
									: this.H.rotationSide == 2 ? 180 : 90);

			// rotationX of ±90 for sides 0 and 2, and rotationY of ∓90 for sides 1 and 3, leave
			// the card edge-on.
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]]
					.setRotationX(this.H.rotationSide == 0 ? 90.0F : this.H.rotationSide == 1 ? 0
							: this.H.rotationSide == 2 ? -90 : 0);

			GameActivity.cardViews[this.H.deck[this.H.deckPosition]]
					.setRotationY(this.H.rotationSide == 0 ? 0.0F : this.H.rotationSide == 1 ? -90
							: this.H.rotationSide == 3 ? 90 : 0);

			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].bringToFront();
			this.H.bringTableToFront();
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].setVisibility(View.VISIBLE);
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]]
					.setImageBitmap(this.H.cardBitmaps[this.H.deck[this.H.deckPosition]]);
			GameActivity.cardViews[this.H.deck[this.H.deckPosition]].animate()
					.setDuration(GameActivity.dealDelay)
					.setStartDelay(0L)
					.scaleX(1.4F)
					.scaleY(1.4F)
					.rotationX(this.H.rotationSide == 0 ? 30.0F
							: this.H.rotationSide == 1 ? 0 : this.H.rotationSide == 2 ? -30 : 0)
					.rotationY(this.H.rotationSide == 0 ? 0.0F
							: this.H.rotationSide == 1 ? -30 : this.H.rotationSide == 3 ? 30 : 0)
					.setListener(new DealMoveListener(this));
		}
	}

	public void onAnimationStart(Animator animation) {
		// The deal sound plays at a quarter of the volume of the play sound.
		if ((!this.H.finished) && (!GameActivity.soundMuted) && (this.H.visible))
			this.H.soundPool.play(this.H.soundDeal, GameActivity.soundVolume / 400.0F, GameActivity.soundVolume / 400.0F, 1, 0,
					1.0F + (500 - GameActivity.dealDelay) * 2 / 1000.0F);
	}

	final GameActivity H;
}
