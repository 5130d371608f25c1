package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

class PreviewClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  PreviewClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Asks for an image for the card back; onActivityResult crops it into slot "10".
   */
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    this.activity.startActivityForResult(intent, 10);
  }
}
