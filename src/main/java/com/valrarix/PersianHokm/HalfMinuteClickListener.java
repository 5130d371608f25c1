/*
 * Click handler that calls showInfoDialog with 30000 and 3, where MinuteOptionClickListener passes
 * 60000 and 2.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class HalfMinuteClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;

  HalfMinuteClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showInfoDialog(30000, 3);
  }
}
