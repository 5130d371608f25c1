package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlayerSlideListener extends AnimatorListenerAdapter {
    final ShowNextListener owner;

    PlayerSlideListener(ShowNextListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Centers trumpIcon over hokmZaminView: x + (width - cardWidth)/2. For example, 100 +
        // (200 - 80)/2 = 160. The y offset depends on trumpSuit and is scaled by scaleY.
        if (!owner.owner.finished)
            owner.owner.trumpIcon.animate().setDuration(GameActivity.moveDuration*2).translationX(owner.owner.hokmZaminView.getX()+(owner.owner.hokmZaminView.getWidth() - owner.owner.trumpIcon.getWidth()) / 2f).scaleX(1).scaleY(1).translationY((owner.owner.trumpSuit==0?35:(owner.owner.trumpSuit==1?38:36))*GameActivity.scaleY).setListener(new SlideDelayListener(this));
    }
}
