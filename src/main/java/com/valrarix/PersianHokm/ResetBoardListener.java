package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetBoardListener extends AnimatorListenerAdapter {
	ResetBoardListener(GameActivity G) {
		this.G = G;
	}

	public void onAnimationEnd(Animator animation) {
		this.G.finished = false;
		this.G.opponentMatchWins = (this.G.humanMatchWins = this.G.opponentTricks = this.G.humanTricks = this.G.turnSeat = this.G.turnCount = 0);
		// -10000 parks the crown far off screen.
		this.G.crownView.setX(-10000.0F);
		this.G.crownView.setRotation(0.0F);
		this.G.crownView.setScaleX(1.5F);
		this.G.crownView.setScaleY(1.5F);
		for (int i = 0; i < 5; i++) {
			// Avatars are parked two icon sizes past the left edge.
			this.G.avatars[i].setX(this.G.iconSize * -2.0F);
		}
		this.G.playedCounts[0] = (this.G.playedCounts[1] = this.G.playedCounts[2] = this.G.playedCounts[3] = 0);
		// Shuffled before the loop below, which reads the deck order.
		this.G.shuffleDeck();
		this.G.turnSeat = 4;
		this.G.rotationSide = (this.G.layoutSide = this.G.random.nextInt(4));
		this.G.deckPosition = 0;
		this.G.trickCards.clear();
		// All 52 cards are stacked face-down at the start position for layoutSide. Zone other
		// makes touches ignore them.
		for (this.G.loopIndex = 51; this.G.loopIndex >= 0; this.G.loopIndex--) {
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].type = CardZone.other;
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setScaleX(1.0F);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setScaleY(1.0F);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setRotationY(0.0F);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setRotationX(0.0F);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]]
					.setX(this.G.startPositions[this.G.layoutSide][0]);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]]
					.setY(this.G.startPositions[this.G.layoutSide][1]);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]]
					.setRotation(this.G.startPositions[this.G.layoutSide][2]);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setImageBitmap(GameActivity.cardBackBitmap);
			GameActivity.cardViews[this.G.deck[this.G.loopIndex]].setVisibility(0);
		}
		for (this.G.loopIndex = 0; this.G.loopIndex < 4; this.G.loopIndex++) {
			this.G.players[this.G.loopIndex].reset();
		}
		this.G.animatedCard.setImageBitmap(null);
		// deck[0] goes on top because dealing begins at deckPosition 0.
		GameActivity.cardViews[this.G.deck[0]].bringToFront();
		this.G.bringTableToFront();
		this.G.animateDealt();
	}

	final GameActivity G;
}
