package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardPlayEndListener extends AnimatorListenerAdapter {
	CardPlayEndListener(CardTouchListener C) {
		this.C = C;
	}

	/**
	 * Skipped once finished, so a late animation end does not advance a finished game.
	 */
	public void onAnimationEnd(Animator animation) {
		if (!this.C.G.finished) {
			this.C.G.animating = false;
			this.C.G.advanceTurn();
		}
	}

	public void onAnimationStart(Animator animation) {
		// Volume soundVolume/100 maps a percentage to 0..1. Pitch rises as moveDuration drops; 400
		// gives 1.2.
		if ((!GameActivity.soundMuted) && (this.C.G.visible)) {
			if ((this.C.G.leadSeat != this.C.G.mySeat) && (this.C.G.pendingCountB == this.C.G.mySeat)
					&& (this.C.G.leadRank == this.C.G.pendingCountA)) {
				this.C.G.playSound();
			} else
				this.C.G.soundPool.play(this.C.G.soundPartabn, GameActivity.soundVolume / 100.0F, GameActivity.soundVolume / 100.0F, 1, 0,
						1.0F + (500 - GameActivity.moveDuration) * 0.002F);
		}
	}

	final CardTouchListener C;
}
