/*
 * Click handler that tells the card theme screen to clean up and close, through cleanupAndFinish.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class ActionClickListener2
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  ActionClickListener2(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.cleanupAndFinish();
  }
}
