/*
 * Click handler that closes the main menu and sends the exit choice back to the activity that
 * opened it.
 */
package com.valrarix.PersianHokm;

import android.app.Activity;
import android.view.View;

class ExitResultClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  ExitResultClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The caller receives RESULT_OK with "exit" set to true.
    this.activity.resultIntent.putExtra("exit", true);
    this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
    // finish delivers the result set just above to the activity that started this one for a
    // result.
    this.activity.finish();
  }
}
