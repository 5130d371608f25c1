/*
 * After the deal, spreads cards deckPosition down to deckPosition-spreadCount to seat turnSeat.
 * Each card gets a random offset and tilt around seatPositions[layoutSide][turnSeat], plus an
 * upward lift for seat 0 that depends on layoutSide. When turnSeat is 0, their deck indices are
 * added to handCards. The jitter fields are overwritten for each card and read when that card's
 * animation is built. Only the card at deckPosition gets RoundStepListener, so the chain continues
 * once per group.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PostDealListener extends AnimatorListenerAdapter {
	PostDealListener(GameActivity board) {
		this.board = board;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.board.finished)
			for (int i = this.board.deckPosition; i >= this.board.deckPosition - this.board.spreadCount; i--) {
				// For seat 0 the index mirrors i, so handCards gets ascending deck order. With
				// deckPosition 10 and spreadCount 2 it adds deck[8], deck[9], deck[10].
				if (this.board.turnSeat == 0)
					this.board.handCards.add(Integer.valueOf(
							this.board.deck[(this.board.deckPosition - this.board.spreadCount + this.board.deckPosition - i)]));
				// Random offsets up to ±20*scaleX and ±20*scaleY, plus up to ±10 degrees. nextInt
				// throws unless each bound truncates to at least 1.
				this.board.jitterX = ((this.board.random.nextBoolean() ? 1 : -1) * this.board.random.nextInt(
						(int) (GameActivity.scaleX * 20.0F)));
				this.board.jitterY = ((this.board.random.nextBoolean() ? 1 : -1) * this.board.random.nextInt(
						(int) (GameActivity.scaleY * 20.0F)));
				// Base rotation follows layoutSide (0, -90, 180, 90), plus 0 to 9 degrees either
				// way from nextInt(10).
				this.board.jitterRotation = (this.board.layoutSide == 0 ? 0
						: this.board.layoutSide == 1 ? -90 : this.board.layoutSide == 2 ? 180 : 90)
						+ (this.board.random.nextBoolean() ? 1 : -1) * this.board.random.nextInt(10);

				this.board.jitterX += this.board.seatPositions[this.board.layoutSide][this.board.turnSeat][0];
				// Seat 0 is lifted by 0.3 card heights when layoutSide is 2 and by 0.1 when it is
				// 1 or 3; other seats get no lift.
				this.board.jitterY += this.board.seatPositions[this.board.layoutSide][this.board.turnSeat][1]
						+ (this.board.turnSeat == 0
								? this.board.layoutSide == 2 ? -GameActivity.cardHeight * 0.3F
										: (this.board.layoutSide == 1) || (this.board.layoutSide == 3)
												? -GameActivity.cardHeight * 0.1F : 0.0F
								: 0.0F);

				Animator.AnimatorListener animatorListener = null;
				// Only the top card of the group continues the chain.
				if (this.board.deckPosition == i) {
					animatorListener = new RoundStepListener(this);
				}
				// Cards at indices 48 to 51 move in 200 ms regardless of dealDelay.
				GameActivity.cardViews[this.board.deck[i]].animate()
						.setStartDelay(0L)
						.setDuration(i > 47 ? 200 : GameActivity.dealDelay)
						.x(this.board.jitterX).y(this.board.jitterY)
						.rotation(this.board.jitterRotation)
						.scaleX(1.0F)
						.scaleY(1.0F)
						.rotationX(0.0F)
						.rotationY(0.0F)
						.setListener(animatorListener);
			}
	}

	final GameActivity board;
}
