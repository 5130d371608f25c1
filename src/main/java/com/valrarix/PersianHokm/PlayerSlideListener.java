package com.valrarix.PersianHokm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlayerSlideListener extends AnimatorListenerAdapter {
    final ShowNextListener owner;

    PlayerSlideListener(ShowNextListener owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Centers animatedCard over hokmZaminView: x + (width - cardWidth)/2. For example, 100 +
        // (200 - 80)/2 = 160. The y offset depends on mySeat and is scaled by scaleY.
        if (!owner.owner.finished)
            owner.owner.animatedCard.animate().setDuration(GameActivity.moveDuration*2).translationX(owner.owner.hokmZaminView.getX()+(owner.owner.hokmZaminView.getWidth() - owner.owner.animatedCard.getWidth()) / 2f).scaleX(1).scaleY(1).translationY((owner.owner.mySeat==0?35:(owner.owner.mySeat==1?38:36))*GameActivity.scaleY).setListener(new SlideDelayListener(this));
    }
}
