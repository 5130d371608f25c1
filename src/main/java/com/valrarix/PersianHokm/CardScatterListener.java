/*
 * Fans out the top three deck cards toward the seat whose turn it is once the previous animation
 * ends. It then hands control to ScatterEndListener, which sets the deal counters and starts the
 * trick sweep.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardScatterListener extends AnimatorListenerAdapter {
    final GameActivity owner;

    CardScatterListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.finished) {
            // The sideways offset starts at a third of a card width and shrinks by an eighth each
            // card. For cardWidth 120 that gives 40, 25 and 10.
            float xOffset = GameActivity.cardWidth/3f;
            int finalcardindex = 51;
            // Covers deck positions 51, 50 and 49. The random bounds need cardWidth of at least
            // 10, or nextInt gets a zero bound and throws.
            for (int c=finalcardindex;c>48;c--) {
                GameActivity.cardViews[owner.deck[c]].animate()
                        .setDuration(500)
                        .setStartDelay(0)
                        .rotation(owner.startPositions[owner.turnSeat][2]-owner.random.nextInt(5))
                        .xBy((owner.turnSeat==0?(-xOffset - owner.random.nextInt((int) (GameActivity.cardWidth * 0.1f))):(owner.turnSeat==1?(GameActivity.cardHeight * 0.05f):(owner.turnSeat==2?(xOffset + owner.random.nextInt((int) (GameActivity.cardWidth * 0.1f))):(-GameActivity.cardHeight * 0.05f)))))
                        .yBy((owner.turnSeat==0?(-GameActivity.cardHeight * 0.05f):(owner.turnSeat==1?(xOffset + owner.random.nextInt((int) (GameActivity.cardWidth * 0.1f))):(owner.turnSeat==2?(GameActivity.cardHeight * 0.05f):(-xOffset - owner.random.nextInt((int) (GameActivity.cardWidth * 0.1f)))))))
                        .setListener(c != finalcardindex-1 ? null : new ScatterEndListener(this));
                // Each later card moves less, which spreads the three cards.
                xOffset -= (GameActivity.cardWidth / 8f);
            }
        }
    }
}
