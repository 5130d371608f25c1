package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardPlayListener extends AnimatorListenerAdapter {
    final GameActivity game;
    /**
     * suit and rank are fixed when the listener is created.
     */
    final int suit;
    final int rank;

    CardPlayListener(GameActivity game, int suit, int rank) {
        this.game = game;
        this.suit = suit;
        this.rank = rank;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!game.finished) {
            // playedCardIndex is read when the animation ends, not when it started.
            GameActivity.cardViews[game.playedCardIndex].type = CardZone.zamin;
            game.advanceTurn();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!game.finished) {
            if (!GameActivity.soundMuted && game.visible) {
                // The boridan sound plays only when a trump takes the lead of a trick led in
                // another suit.
                if (game.leadSuit != game.trumpSuit && suit == game.trumpSuit && game.leadRank == rank)
                    game.playBoridanSound();
                else
                    game.soundPool.play(game.soundPartabn,
                            GameActivity.soundVolume / 100f, GameActivity.soundVolume / 100f,
                            1, 0, 1f + ((500 - GameActivity.moveDuration) * 0.002f));
            }
        }
    }
}
