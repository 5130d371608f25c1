package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollectEndListener extends AnimatorListenerAdapter {
	CollectEndListener(CollectAnimListener N) {
		this.N = N;
	}

	public void onAnimationEnd(Animator animation) {
		if (!this.N.L.finished) {
			// Hides the returned card and turns cards 0..deckPosition face-down before resetRound
			// starts over.
			GameActivity.cardViews[this.N.L.deck[this.N.L.deckPosition]].setVisibility(8);
			for (int i = 0; i <= this.N.L.deckPosition; i++)
				GameActivity.cardViews[this.N.L.deck[i]].setImageBitmap(GameActivity.cardBackBitmap);
			GameActivity.cardViews[this.N.L.deck[this.N.L.deckPosition]].type = CardZone.other;
			this.N.L.resetRound();
		}
	}

	final CollectAnimListener N;
}
