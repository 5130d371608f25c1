package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Redeals once the collect animation ends.
 */
class CollectEndListener2 extends AnimatorListenerAdapter {
    final CollectCardsListener owner;

    CollectEndListener2(CollectCardsListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.finished)
            owner.owner.redeal();
    }

    /**
     * Plays soundBoridan at soundVolume percent and normal rate when the animation starts.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (!owner.owner.finished)
            if (!GameActivity.soundMuted && owner.owner.visible)
                owner.owner.soundPool.play(owner.owner.soundBoridan,
                        GameActivity.soundVolume/100f,GameActivity.soundVolume/100f,
                        1,0,1f);
    }
}
