/*
 * Handles dragging and dropping card views for the human player. Touches are ignored while
 * handLocked is set, and on cards in the other or darHalTaghsimRoo zones. A hand card (dast zone)
 * is enlarged on press and follows the finger on move. On release it is either played or sent back
 * through returnCardToHand. Playing locks the hand, records suit and rank, removes the card from
 * handCards and starts a shrink animation whose CardPlayEndListener advances the turn. Cards in
 * other zones are only dragged, using the offset recorded at press.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

class CardTouchListener implements View.OnTouchListener {
	CardTouchListener(GameActivity owner) {
		this.owner = owner;
	}

	@TargetApi(16)
	public boolean onTouch(View v, MotionEvent event) {
		final CardView cv = (CardView) v;
		if ((!this.owner.handLocked) && (cv.type != CardZone.other) && (cv.type != CardZone.darHalTaghsimRoo)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (cv.type == CardZone.dast) {
					// The animating flag set below makes a second hand-card press fail until
					// something clears it.
					if (this.owner.animating)
						return false;
					this.owner.animating = true;
					v.setScaleX(1.3F);
					v.setScaleY(1.3F);
					this.owner.bringViewToFront(v);
					v.setRotation(0.0F);
					// For hand cards startX/startY hold the view position; for other cards they
					// hold the in-view touch offset, which the move branch subtracts from raw
					// coordinates.
					this.startX = v.getX();
					this.startY = v.getY();
				} else {
					this.startX = event.getX();
					this.startY = event.getY();
				}
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (cv.type != CardZone.dast) {
						return false;
					}
					// The drop line is 540*scaleY plus 10*scaleY per missing pair of hand cards,
					// e.g. 9 cards give (12-9+1)/2*10 = 20; integer division makes an odd count
					// equal to the next even one.
					this.owner.bringCardsToFront();
					// dropped above the hand line and the card follows the lead suit (or can't)
					if ((v.getY() < GameActivity.scaleY * 540.0F + (12 - this.owner.handCards.size() + this.owner.handCards.size() % 2) / 2 * 10
							* GameActivity.scaleY)
							&& ((this.owner.turnCount == 0)
									|| (cv.suit == this.owner.leadSuit)
									|| (this.owner.players[0].piles[this.owner.leadSuit].ranks.size() == 0))) {
						// Setting handLocked to true locks out further touches until the turn
						// returns.
						this.owner.handLocked = true;
						// Kept on the owner because CardPlayEndListener reads humanCardSuit and
						// humanCardRank when the shrink animation starts.
						this.owner.humanCardSuit = cv.suit;
						this.owner.humanCardRank = cv.rank;
						this.owner.processTrickCard(this.owner.humanCardSuit, this.owner.humanCardRank);
						// Marking the card zamin sends later touches on it to the non-hand
						// branches.
						cv.type = CardZone.zamin;
						// The human's card takes slot 0 of trickCardIndices.
						this.owner.trickCardIndices[0] = this.owner.cardIndexOf(this.owner.humanCardSuit, this.owner.humanCardRank);
						// Only the first handCards entry with matching slots is removed.
						for (int i = 0; i < this.owner.handCards.size(); i++) {
							int index = this.owner.handCards.get(i);
							if ((GameActivity.cardViews[index].rank == this.owner.humanCardRank)
									&& (GameActivity.cardViews[index].suit == this.owner.humanCardSuit)) {
								this.owner.handCards.remove(i);
								break;
							}
						}
						// Relayout runs after removal so the remaining hand closes the gap.
						this.owner.layoutHand();
						this.owner.bringViewToFront(v);
						v.animate().setDuration(GameActivity.moveDuration / 2).scaleX(1.0F).setStartDelay(0L).scaleY(1.0F)
								.setListener(new CardPlayEndListener(this));
						return false;
					}
					// Rejected drop: the stop sign is raised and the card goes back to the hand.
					this.owner.stopSign.bringToFront();
					this.owner.returnCardToHand(v);
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((cv.type == CardZone.other) || (cv.type == CardZone.darHalTaghsimRoo)) {
						return false;
					}
					if (cv.type == CardZone.dast) {
						// Dragging an off-suit card over the 560 line while the lead pile is
						// non-empty shows stopSign. revealed keeps the fade from repeating.
						if ((v.getY() < GameActivity.scaleY * 560.0F + (12 - this.owner.handCards.size() + this.owner.handCards.size() % 2) / 2 * 10
								* GameActivity.scaleY)
								&& (!this.owner.revealed)
								&& (this.owner.turnCount != 0)
								&& (cv.suit != this.owner.leadSuit)
								&& (this.owner.players[0].piles[this.owner.leadSuit].ranks.size() != 0)) {
							this.owner.revealed = true;
							this.owner.stopSign.bringToFront();
							// setImageAlpha exists only from API 16, so older versions use
							// setAlpha(int).
							if (GameActivity.sdkVersion < 16) {
								this.owner.stopSign.setAlpha(255);
							} else
								this.owner.stopSign.setImageAlpha(255);
							this.owner.fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
							this.owner.fadeAnimation.setDuration(500L);
							this.owner.stopSign.startAnimation(this.owner.fadeAnimation);
						}
						// The hand card is centred horizontally on the finger with its bottom edge
						// at the finger, so the card stays visible above it.
						v.setX(event.getRawX() - v.getWidth() / 2);
						v.setY(event.getRawY() - v.getHeight());
					} else {
						// Non-hand views follow raw position minus the press offset; vertical
						// movement applies only while above the 570-based line, so they are not
						// dragged down into the hand area.
						if (event.getRawY() - this.startY < GameActivity.scaleY * 570.0F + (12 - this.owner.handCards
								.size() + this.owner.handCards.size() % 2) / 2 * 10 * GameActivity.scaleY) {
							v.setY(event.getRawY() - this.startY);
						}
						v.setX(event.getRawX() - this.startX);
					}
				}
			}
			// Any other action on an eligible view, including cancel, is reported as consumed.
			return true;
		}
		return false;
	}

	final GameActivity owner;
	float startX;
	float startY;
}
