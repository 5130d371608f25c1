/*
 * Click handler that closes the activity's message dialog through cancel, as if the user had
 * dismissed it.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final GameActivity owner;

    DialogCancelListener(GameActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        // cancel the message dialog
        owner.messageDialog.cancel();
    }
}
