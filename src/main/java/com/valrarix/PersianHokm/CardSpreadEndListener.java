package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardSpreadEndListener extends AnimatorListenerAdapter {
    final CardSpreadListener owner;

    CardSpreadEndListener(CardSpreadListener owner) { this.owner = owner; }

    /**
     * Shows the label message after the spread ends.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.owner.owner.finished)
            owner.owner.owner.showLabelMessage();
    }

    /**
     * Plays soundPlay at soundVolume percent and normal rate when the animation starts.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (!owner.owner.owner.finished)
            if (!GameActivity.soundMuted && owner.owner.owner.visible)
                owner.owner.owner.soundPool.play(owner.owner.owner.soundPlay,
                        GameActivity.soundVolume/100f,GameActivity.soundVolume/100f,
                        1,0,1f);
    }
}
