package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

class RootLayoutClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  RootLayoutClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Asks for an image for the background; onActivityResult crops it into slot "12".
   */
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    this.activity.startActivityForResult(intent, 12);
  }
}
