/*
 * Resets the activity's backPressedOnce flag when run, so a later back press counts as the first.
 */
package com.valrarix.PersianHokm;

class UnlockRunnable implements Runnable {
    final GameActivity owner;

    UnlockRunnable(GameActivity owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.backPressedOnce = false;
    }
}
