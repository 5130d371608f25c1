/*
 * Runs when a collect animation ends and does nothing once owner.finished is set. It hides every
 * card below deckPosition and starts two animations. The card at deckPosition waits 1000 ms, then
 * flies back to the layout side's start position over dealDelay, ending in CollectEndListener.
 * Meanwhile the next card tilts and shifts slightly, and CollectStepListener undoes that tilt and
 * shift.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollectAnimListener extends AnimatorListenerAdapter {
	CollectAnimListener(GameActivity owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.finished) {
			// Cards below deckPosition are hidden and marked other.
			for (int i = 0; i < this.owner.deckPosition; i++) {
				GameActivity.cardViews[this.owner.deck[i]].type = CardZone.other;
				GameActivity.cardViews[this.owner.deck[i]].setVisibility(View.GONE);
			}
			// Card deckPosition+1 is nudged after 1000 + dealDelay/2.5 ms; side 0 moves
			// -10*scaleX in x and +10*scaleY in y. CollectStepListener applies the opposite
			// offsets.
			GameActivity.cardViews[this.owner.deck[(this.owner.deckPosition + 1)]].animate()
					.setDuration(GameActivity.dealDelay / 3)
					.setStartDelay((long) (1000.0F + GameActivity.dealDelay / 2.5F))
					.rotationY(this.owner.layoutSide == 0 ? -20.0F
							: this.owner.layoutSide == 1 ? 10.0F : this.owner.layoutSide == 2 ? 20.0F : -10.0F)
					.rotationX(this.owner.layoutSide == 0 ? -10.0F
							: this.owner.layoutSide == 1 ? -20.0F : this.owner.layoutSide == 2 ? 10.0F : 20.0F)
					.xBy(this.owner.layoutSide == 0 ? GameActivity.scaleX * -10.0F
							: this.owner.layoutSide == 1 ? GameActivity.scaleX * 10.0F : this.owner.layoutSide == 2 ? GameActivity.scaleX * 10.0F : GameActivity.scaleX * -10.0F)
					.yBy(this.owner.layoutSide == 0 ? GameActivity.scaleY * 10.0F
							: this.owner.layoutSide == 1 ? GameActivity.scaleY * 10.0F : this.owner.layoutSide == 2 ? GameActivity.scaleY * -10.0F : GameActivity.scaleY * -10.0F)
					.setListener(new CollectStepListener(this));

			// Uses startPositions[layoutSide] for x, y and rotation, the same values
			// ResetBoardListener stacks the deck at, so the card rejoins the pile.
			GameActivity.cardViews[this.owner.deck[this.owner.deckPosition]].animate()
					.setDuration(GameActivity.dealDelay)
					.setStartDelay(1000L)
					.x(this.owner.startPositions[this.owner.layoutSide][0])
					.y(this.owner.startPositions[this.owner.layoutSide][1])
					.rotation(this.owner.startPositions[this.owner.layoutSide][2])
					.setListener(new CollectEndListener(this));
		}
	}

	final GameActivity owner;
}
