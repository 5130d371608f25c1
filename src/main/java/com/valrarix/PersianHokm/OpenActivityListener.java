/*
 * Sets GameActivity.skipPause and opens CardThemeActivity for a result with request code 1, so its
 * result returns to SettingsActivity tagged with that code.
 */
package com.valrarix.PersianHokm;

import android.content.Intent;
import android.view.View;

class OpenActivityListener implements View.OnClickListener {
   final /* synthetic */ SettingsActivity activity;

   OpenActivityListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	public void onClick(View v) {
		Intent deckIntent = new Intent(activity, CardThemeActivity.class);
		GameActivity.skipPause = true;
		activity.startActivityForResult(deckIntent, 1);
	}
}
