package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

class CardImageClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  CardImageClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Asks for an image for the labels; onActivityResult crops it into slot "11".
   */
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    this.activity.startActivityForResult(intent, 11);
  }
}
