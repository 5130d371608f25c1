/*
 * Click handler that closes the main menu and sends the start choice back to the activity that
 * opened it.
 */
package com.valrarix.PersianHokm;

import android.app.Activity;
import android.view.View;

class StartResultClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  StartResultClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The caller receives RESULT_OK with "start" set to true.
    this.activity.resultIntent.putExtra("start", true);
    this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
    // finish hands the result set above back to the activity that launched the menu for a result.
    this.activity.finish();
  }
}
