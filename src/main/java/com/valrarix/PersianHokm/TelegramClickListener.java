/*
 * Opens a fixed channel link in the Telegram app when clicked. First it runs the activity's
 * isOnline check, then checks whether the org.telegram.messenger package is installed. A failed
 * check shows a short toast, and the offline case returns early.
 */
package com.valrarix.PersianHokm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class TelegramClickListener implements View.OnClickListener {

   final /* synthetic */ SettingsActivity activity;

   TelegramClickListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	/**
	 * A package counts as installed when getPackageInfo returns. Only NameNotFoundException is
	 * treated as not installed.
	 */
	private boolean isPackageInstalled(String packagename) {
	        PackageManager pm = activity.getPackageManager();
	        try {
	            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	            return true;
	        } catch (PackageManager.NameNotFoundException e) {
	            return false;
	        }
	    }
	
	@Override
	public void onClick(View v) {

		if (!activity.isOnline(activity.getApplicationContext())) {

			Toast toast = Toast.makeText(activity.getApplicationContext(), "Check your internet connection and try again",
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		if (isPackageInstalled("org.telegram.messenger")) {

			Intent telegram = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://telegram.me/examplechannel"));
			// Binding the VIEW intent to the Telegram package means only that app, not a browser,
			// is asked to handle the link.
			telegram.setPackage("org.telegram.messenger");
			activity.startActivity(telegram);
		} else {

			Toast toast = Toast.makeText(activity.getApplicationContext(), "Telegram not Installed",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
}
