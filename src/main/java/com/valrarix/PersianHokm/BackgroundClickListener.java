/*
 * Click handler on the card theme screen that puts the bundled background image back on the root
 * layout and marks the background as reset, so that saving drops any custom background.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class BackgroundClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  BackgroundClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Shows the default "bg" drawable, using setBackgroundDrawable below API 16. backgroundReset
   * makes saving delete the slot "12" files.
   */
  @Override
  @TargetApi(16)
  public void onClick(View view)
  {
    // The resource id is looked up by name at run time, and the bitmap is wrapped in a new
    // BitmapDrawable instead of reusing the drawable that getDrawable returned.
    if (this.activity.sdkVersion < 16)
      this.activity.rootLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("drawable/bg", "drawable", this.activity.getPackageName()))).getBitmap()));
    else
      this.activity.rootLayout.setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("drawable/bg", "drawable", this.activity.getPackageName()))).getBitmap()));
    this.activity.backgroundReset = true;
  }
}
