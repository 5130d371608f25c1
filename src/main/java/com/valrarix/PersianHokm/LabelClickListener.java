/*
 * Click handler that restores the bundled label image in the theme screen's label previews and
 * marks the labels as reset for the save step.
 */
package com.valrarix.PersianHokm;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class LabelClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  LabelClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * All four previews share the default "lbl" bitmap. labelReset makes saving delete the slot "11"
   * files.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.labelImages[0].setImageBitmap(((BitmapDrawable)this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("drawable/lbl", "drawable", this.activity.getPackageName()))).getBitmap());
    // Previews 1 to 3 take their bitmap from preview 0, so preview 0 must be set first, as it is
    // here.
    this.activity.labelImages[1].setImageBitmap(((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap());
    this.activity.labelImages[2].setImageBitmap(((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap());
    this.activity.labelImages[3].setImageBitmap(((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap());
    this.activity.labelReset = true;
  }
}
