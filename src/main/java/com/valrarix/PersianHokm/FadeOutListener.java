/*
 * Hides the stop sign entirely when its fade animation ends. The start and repeat callbacks do
 * nothing.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final GameActivity owner;

    FadeOutListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Leaves the stop sign fully transparent once the fade ends.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onAnimationEnd(Animation animation) {
        // Before API 16, View.setAlpha is used because ImageView.setImageAlpha does not exist
        // there. Both calls set full transparency.
        if (GameActivity.sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
            owner.stopSign.setAlpha(0);
        else
            owner.stopSign.setImageAlpha(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
