/*
 * Restores the music state, sets GameActivity.skipPause, and then finishes the settings activity
 * when clicked.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
   final /* synthetic */ SettingsActivity activity;

   CloseClickListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	public void onClick(View v) {
		activity.restoreMusicState();

		GameActivity.skipPause = true;
		
		System.gc();
		activity.finish();
	}
}
