package com.valrarix.PersianHokm;

import android.view.View;

/**
 * Handles taps on the trump choices. trumpChoiceLocked locks all clicks until ClickLockResetListener
 * clears it.
 */
class PlayerClickListener implements View.OnClickListener {
    final GameActivity owner;

    PlayerClickListener(GameActivity owner) { this.owner = owner; }

    void slideOutPlayers() {
        if (!owner.finished) {
            for (int i = 0; i < 3; i++)
                owner.trumpChoices[i].animate().setDuration(GameActivity.moveDuration*2).translationX(-owner.iconSize * 2f).setListener(null);
            // Choice 4 is animated only if it is not already off-screen.
            if (owner.trumpChoices[4].getX() != -owner.iconSize * 2f)
                owner.trumpChoices[4].animate().setDuration(GameActivity.moveDuration*2).translationX(-owner.iconSize * 2f).setListener(null);
            // Only choice 3 carries the unlock listener, so clicks reopen when its slide ends.
            owner.trumpChoices[3].animate().setDuration(GameActivity.moveDuration*2).translationX(-owner.iconSize * 2f).setListener(new ClickLockResetListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (!owner.trumpChoiceLocked) {
            // disable click for all trump choices
            owner.trumpChoiceLocked = true;
            // The id is compared as a string, which matches id 4. Any other id is taken as trumpSuit.
            if ((""+v.getId()).equals("4")) {
                // slide out participants
                slideOutPlayers();
                for (int i = 0; i < 5; i++) {
                    GameActivity.cardViews[owner.deck[i]].bringToFront();
                    // Only card 4 gets CardSpreadListener.
                    GameActivity.cardViews[owner.deck[i]].animate()
                            .setDuration(300)
                            .setStartDelay(0)
                            .scaleX(1.7f)
                            .setStartDelay(0)
                            .scaleY(1.7f)
                            .setListener(i < 4 ? null : new CardSpreadListener(this));
                }
            } else {
                owner.trumpSuit = v.getId();
                // slide out participants
                slideOutPlayers();
                owner.announceTrump();
            }
        }
    }
}
