/*
 * Click handler that puts the bundled card back into the theme screen's preview and marks the card
 * back as reset for the save step.
 */
package com.valrarix.PersianHokm;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class CardBackClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  CardBackClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Shows the default "cardback" drawable with rounded corners. cardBackReset makes saving delete
   * the slot "10" files.
   */
  @Override
  public void onClick(View view)
  {
    // roundBitmap is given radius 8, a border 1 wide in gray and the application context. Only the
    // preview changes here, and SaveBoardClickListener later copies it to the cards.
    this.activity.previewImage.setImageBitmap(GameActivity.roundBitmap(((BitmapDrawable)this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("drawable/cardback", "drawable", this.activity.getPackageName()))).getBitmap(), 8.0F, 1, Color.GRAY, this.activity.getApplicationContext()));
    this.activity.cardBackReset = true;
  }
}
