package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardPlayListener extends AnimatorListenerAdapter {
    final GameActivity game;
    /**
     * seat and cardIndex are fixed when the listener is created.
     */
    final int seat;
    final int cardIndex;

    CardPlayListener(GameActivity game, int seat, int cardIndex) {
        this.game = game;
        this.seat = seat;
        this.cardIndex = cardIndex;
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
                // The special sound plays only when another seat led and the human plays a card
                // matching leadRank.
                if (game.leadSeat != game.mySeat && seat == game.mySeat && game.leadRank == cardIndex)
                    game.playSound();
                else
                    game.soundPool.play(game.soundPartabn,
                            GameActivity.soundVolume / 100f, GameActivity.soundVolume / 100f,
                            1, 0, 1f + ((500 - GameActivity.moveDuration) * 0.002f));
            }
        }
    }
}
