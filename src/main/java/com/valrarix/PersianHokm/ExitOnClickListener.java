/*
 * Click handler that closes the main menu only while GameActivity.gameRunning is true; at any
 * other time the click does nothing.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class ExitOnClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  ExitOnClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (GameActivity.gameRunning)
      this.activity.finish();
  }
}
