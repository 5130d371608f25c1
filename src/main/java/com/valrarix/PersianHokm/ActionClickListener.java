/*
 * Click handler that sends every tap on its view to the owning activity's openStartScreen.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final GameActivity owner;

    ActionClickListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) { owner.openStartScreen(); }
}
