/*
 * Redeals once the enlarged hand cards finish spreading, and plays the boridan sound as that
 * spread starts. Both actions are skipped after the game has finished, and the sound is skipped
 * while muted or not visible.
 */
package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardSpreadEndListener extends AnimatorListenerAdapter {
    final CardSpreadListener owner;

    CardSpreadEndListener(CardSpreadListener owner) { this.owner = owner; }

    /**
     * Redeals after the spread ends.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // owner.owner.owner is the activity, reached through CardSpreadListener and then
        // PlayerClickListener.
        if (!owner.owner.owner.finished)
            owner.owner.owner.redeal();
    }

    /**
     * Plays soundBoridan at soundVolume percent and normal rate when the animation starts.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (!owner.owner.owner.finished)
            if (!GameActivity.soundMuted && owner.owner.owner.visible)
                owner.owner.owner.soundPool.play(owner.owner.owner.soundBoridan,
                        GameActivity.soundVolume/100f,GameActivity.soundVolume/100f,
                        1,0,1f);
    }
}
