package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PostDealListener extends AnimatorListenerAdapter {
	PostDealListener(GameActivity Q) {
		this.Q = Q;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.Q.finished)
			for (int i = this.Q.deckPosition; i >= this.Q.deckPosition - this.Q.spreadCount; i--) {
				// For seat 0 the index mirrors i, so trickCards gets ascending deck order. With
				// deckPosition 10 and spreadCount 2 it adds deck[8], deck[9], deck[10].
				if (this.Q.turnSeat == 0)
					this.Q.trickCards.add(Integer.valueOf(
							this.Q.deck[(this.Q.deckPosition - this.Q.spreadCount + this.Q.deckPosition - i)]));
				// Random offsets up to ±20*widthScale and ±20*sI, plus up to ±10 degrees. nextInt
				// throws unless each bound truncates to at least 1.
				this.Q.jitterX = ((this.Q.random.nextBoolean() ? 1 : -1) * this.Q.random.nextInt(
						(int) (GameActivity.widthScale * 20.0F)));
				this.Q.jitterY = ((this.Q.random.nextBoolean() ? 1 : -1) * this.Q.random.nextInt(
						(int) (GameActivity.sI * 20.0F)));
				this.Q.jitterRotation = (this.Q.layoutSide == 0 ? 0
						: this.Q.layoutSide == 1 ? -90 : this.Q.layoutSide == 2 ? 180 : 90)
						+ (this.Q.random.nextBoolean() ? 1 : -1) * this.Q.random.nextInt(10);

				this.Q.jitterX += this.Q.seatPositions[this.Q.layoutSide][this.Q.turnSeat][0];
				// Seat 0 is raised by 0.3 card height on side 2 and by 0.1 on sides 1 and 3.
				this.Q.jitterY += this.Q.seatPositions[this.Q.layoutSide][this.Q.turnSeat][1]
						+ (this.Q.turnSeat == 0
								? this.Q.layoutSide == 2 ? -GameActivity.cardHeight * 0.3F
										: (this.Q.layoutSide == 1) || (this.Q.layoutSide == 3)
												? -GameActivity.cardHeight * 0.1F : 0.0F
								: 0.0F);

				Animator.AnimatorListener animatorListener = null;
				// Only the last card carries RoundStepListener. Cards past index 47 move in 200
				// ms.
				if (this.Q.deckPosition == i) {
					animatorListener = new RoundStepListener(this);
				}
				GameActivity.cardViews[this.Q.deck[i]].animate()
						.setStartDelay(0L)
						.setDuration(i > 47 ? 200 : GameActivity.dealDelay)
						.x(this.Q.jitterX).y(this.Q.jitterY)
						.rotation(this.Q.jitterRotation)
						.scaleX(1.0F)
						.scaleY(1.0F)
						.rotationX(0.0F)
						.rotationY(0.0F)
						.setListener(animatorListener);
			}
	}

	final GameActivity Q;
}
