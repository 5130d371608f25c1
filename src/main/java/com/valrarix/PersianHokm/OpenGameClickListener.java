/*
 * Click handler that opens SettingsActivity from the main menu. It sets GameActivity.skipPause
 * before startActivity, so the flag is already true when the menu leaves the foreground.
 */
package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

class OpenGameClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  OpenGameClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, SettingsActivity.class);
    GameActivity.skipPause = true;
    this.activity.startActivity(intent);
  }
}
