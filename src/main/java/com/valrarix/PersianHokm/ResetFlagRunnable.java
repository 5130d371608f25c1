/*
 * Runnable that sets the main menu's exitPending flag back to false when it runs.
 */
package com.valrarix.PersianHokm;

class ResetFlagRunnable
  implements Runnable
{
  final MainMenuActivity activity;

  ResetFlagRunnable(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.exitPending = false;
  }
}
