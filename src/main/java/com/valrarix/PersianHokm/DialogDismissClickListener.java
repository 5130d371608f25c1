/*
 * Click handler that cancels the given dialog; unlike dismiss, cancel also runs the dialog's
 * cancel listener if one is set.
 */
package com.valrarix.PersianHokm;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener
  implements View.OnClickListener
{
  final MainMenuActivity activity;
  final Dialog dialog;

  DialogDismissClickListener(MainMenuActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
