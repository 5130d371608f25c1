/*
 * Ends the collect step: hides the returned card, turns every card up to deckPosition face down,
 * marks the returned card other, then calls resetRound.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollectEndListener extends AnimatorListenerAdapter {
	CollectEndListener(CollectAnimListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.owner.owner.finished) {
			GameActivity.cardViews[this.owner.owner.deck[this.owner.owner.deckPosition]].setVisibility(View.GONE);
			// Inclusive bound, so the card at deckPosition also gets the back image.
			for (int i = 0; i <= this.owner.owner.deckPosition; i++)
				GameActivity.cardViews[this.owner.owner.deck[i]].setImageBitmap(GameActivity.cardBackBitmap);
			GameActivity.cardViews[this.owner.owner.deck[this.owner.owner.deckPosition]].type = CardZone.other;
			this.owner.owner.resetRound();
		}
	}

	final CollectAnimListener owner;
}
