package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

/**
 * Asks for an image for one slot; onActivityResult crops it into that slot's file ("11" for the
 * labels, "10" for the card back, "12" for the background).
 */
class CardImageClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;
  final int slot;

  CardImageClickListener(CardThemeActivity activity)
  {
    this(activity, 11);
  }

  CardImageClickListener(CardThemeActivity activity, int slot)
  {
    this.activity = activity;
    this.slot = slot;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    this.activity.startActivityForResult(intent, this.slot);
  }
}
