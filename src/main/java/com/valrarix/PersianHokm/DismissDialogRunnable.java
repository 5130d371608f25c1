/*
 * Runnable that cancels the given dialog when it runs, so it can be posted to close the dialog at
 * a later time.
 */
package com.valrarix.PersianHokm;

import android.app.Dialog;

class DismissDialogRunnable
  implements Runnable
{
  final MainMenuActivity activity;
  final Dialog dialog;

  DismissDialogRunnable(MainMenuActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    this.dialog.cancel();
  }
}
