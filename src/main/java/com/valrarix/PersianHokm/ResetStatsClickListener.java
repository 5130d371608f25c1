/*
 * Click handler that sets the stored statistics back to zero and makes the four stat labels show
 * 0.
 */
package com.valrarix.PersianHokm;

import android.view.View;
import android.widget.TextView;

import co.sss.PersianHokm.R;

class ResetStatsClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;
  final TextView[] statViews;

  ResetStatsClickListener(MainMenuActivity activity, TextView[] statViews)
  {
    this.activity = activity;
    this.statViews = statViews;
  }

  @Override
  public void onClick(View view)
  {
    // Each value is written with its own commit, which writes synchronously. "a" becomes 1 instead
    // of 0 while GameActivity.gameRunning is true.
    this.activity.prefs.edit().putLong("bo", 0L).commit();
    this.activity.prefs.edit().putLong("lo", 0L).commit();
    this.activity.prefs.edit().putLong("a", GameActivity.gameRunning ? 1L : 0L).commit();
    // statViews must hold at least four views, in the same order as the four label strings used.
    this.statViews[0].setText(this.activity.getResources().getString(R.string.playcount) + " 0");
    this.statViews[1].setText(this.activity.getResources().getString(R.string.bord) + " 0");
    this.statViews[2].setText(this.activity.getResources().getString(R.string.bakht) + " 0");
    this.statViews[3].setText(this.activity.getResources().getString(R.string.behamkhorde) + " 0");
  }
}
