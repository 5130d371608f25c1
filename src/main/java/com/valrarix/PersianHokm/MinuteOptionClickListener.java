/*
 * Click handler that calls showInfoDialog with 60000 and 2, where HalfMinuteClickListener passes
 * 30000 and 3.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class MinuteOptionClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  MinuteOptionClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showInfoDialog(60000, 2);
  }
}
