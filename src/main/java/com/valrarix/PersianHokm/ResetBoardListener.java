/*
 * Starts a new match when its animation ends. It clears finished and zeroes the scores, trick
 * counts, turn counters and playedCounts. It parks the crown and trump choices off screen,
 * shuffles, and picks one random side for both layout and rotation. It then stacks all 52 card
 * views face down at that side's start position, resets the four players and begins dealing
 * through animateDealt.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResetBoardListener extends AnimatorListenerAdapter {
	ResetBoardListener(GameActivity owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animation) {
		this.owner.finished = false;
		// One chained assignment zeroes six counters.
		this.owner.opponentMatchWins = (this.owner.humanMatchWins = this.owner.opponentTricks = this.owner.humanTricks = this.owner.turnSeat = this.owner.turnCount = 0);
		this.owner.crownView.setX(-10000.0F);
		this.owner.crownView.setRotation(0.0F);
		this.owner.crownView.setScaleX(1.5F);
		this.owner.crownView.setScaleY(1.5F);
		for (int i = 0; i < 5; i++) {
			// Trump choices are parked two icon sizes past the left edge.
			this.owner.trumpChoices[i].setX(this.owner.iconSize * -2.0F);
		}
		this.owner.playedCounts[0] = (this.owner.playedCounts[1] = this.owner.playedCounts[2] = this.owner.playedCounts[3] = 0);
		this.owner.shuffleDeck();
		// 4 lies outside seats 0 to 3; DealStepEndListener replaces it with rotationSide on the
		// first dealt card rather than stepping it.
		this.owner.turnSeat = 4;
		// nextInt(4) gives 0 to 3, and layout and rotation start equal.
		this.owner.rotationSide = (this.owner.layoutSide = this.owner.random.nextInt(4));
		this.owner.deckPosition = 0;
		this.owner.handCards.clear();
		// Walks the deck from 51 down, using the owner's loopIndex field as counter; each view
		// gets type other, unit scale, no 3D tilt, the start position, the back image and
		// visibility.
		for (this.owner.loopIndex = 51; this.owner.loopIndex >= 0; this.owner.loopIndex--) {
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].type = CardZone.other;
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setScaleX(1.0F);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setScaleY(1.0F);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setRotationY(0.0F);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setRotationX(0.0F);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]]
					.setX(this.owner.startPositions[this.owner.layoutSide][0]);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]]
					.setY(this.owner.startPositions[this.owner.layoutSide][1]);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]]
					.setRotation(this.owner.startPositions[this.owner.layoutSide][2]);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setImageBitmap(GameActivity.cardBackBitmap);
			GameActivity.cardViews[this.owner.deck[this.owner.loopIndex]].setVisibility(View.VISIBLE);
		}
		for (this.owner.loopIndex = 0; this.owner.loopIndex < 4; this.owner.loopIndex++) {
			this.owner.players[this.owner.loopIndex].reset();
		}
		this.owner.trumpIcon.setImageBitmap(null);
		// deck[0] is raised so the first card dealt sits on top, then the table views go above it.
		GameActivity.cardViews[this.owner.deck[0]].bringToFront();
		this.owner.bringTableToFront();
		this.owner.animateDealt();
	}

	final GameActivity owner;
}
