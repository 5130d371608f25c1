/*
 * Saves the settings, sets GameActivity.skipPause, and then finishes the settings activity when
 * the exit view is clicked.
 */
package com.valrarix.PersianHokm;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final /* synthetic */ SettingsActivity activity;

	ExitClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.saveSettings();

		GameActivity.skipPause = true;
		
		System.gc();
		activity.finish();
	}
}
